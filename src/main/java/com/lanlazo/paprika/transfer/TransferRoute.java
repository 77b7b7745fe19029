/*
 * Picks the path in TransferTask.run; only HYBRID behaves differently there.
 */
package com.lanlazo.paprika.transfer;

public enum TransferRoute
{
    DIRECT,
    UPLOAD,
    HYBRID;
}
