package com.lanlazo.paprika.transfer.http;

import java.io.IOException;
import java.net.URL;

/**
 * Carries the response code and, for a redirect, the Location target.
 */
public final class ResponseCodeException extends IOException{
    final TransferBase owner;
    private int responseCode;
    private URL redirectUrl;

    ResponseCodeException(TransferBase owner, int responseCode) {
        super("response code: " + String.valueOf(responseCode));
        this.owner = owner;
        this.responseCode = responseCode;
    }

    /**
     * redirectUrl stays null when the two-argument form is used.
     */
    ResponseCodeException(TransferBase owner, int responseCode, URL redirectUrl) {
        this(owner, responseCode);
        this.redirectUrl = redirectUrl;
    }
}
