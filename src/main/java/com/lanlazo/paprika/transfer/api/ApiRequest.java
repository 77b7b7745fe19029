/*
 * Sends one JSON POST at a time and parses the JSON object reply; every post variant ends up in
 * fetchJson. Headers are assembled on each call from apiKey, the credential store and the extra
 * headers map. The live connection sits in a volatile field so that cancel can drop it from
 * another thread.
 */
package com.lanlazo.paprika.transfer.api;

import android.util.Base64;

import com.lanlazo.paprika.transfer.CredentialStore;
import com.lanlazo.paprika.transfer.info.OsInfo;
import com.lanlazo.paprika.transfer.info.RequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON call to the API: the body is POSTed as JSON and the reply parsed as a JSON object.
 * The API key goes in the X-Api-Key header; the Authorization header carries the access token
 * ("Bearer token") or, before there is one, the device credentials ("Basic id:password"). A reply
 * other than 2xx throws IOException; statusCode (also responseCode) holds its code, 0 when no
 * reply came.
 */
public class ApiRequest {
    public String apiKey;
    /**
     * Both status fields are reset to 0 at the start of every call. After an exception they hold 0
     * if no reply code arrived, or else the failing code.
     */
    public int statusCode;
    public int responseCode;
    /**
     * Extra headers sent with every call until set back to null.
     */
    public Map<String, String> headers;
    protected CredentialStore auth;
    /**
     * Non-null only while fetchJson is inside its try block.
     */
    private volatile HttpURLConnection connection;

    public void setAuth(CredentialStore auth) {
        this.auth = auth;
    }

    public void addHeader(String name, String value) {
        // LinkedHashMap sends the headers in the order they were added.
        if (headers == null) headers = new LinkedHashMap<>();
        headers.put(name, value);
    }

    public JSONObject post(URL url, JSONObject body) throws IOException, JSONException {
        return fetchJson(url, body);
    }

    public JSONObject post(URL url, JSONObject body, RequestInfo info) throws IOException, JSONException {
        return fetchJson(url, body, info);
    }

    public JSONObject sendRequest(URL url, JSONObject body) throws IOException, JSONException {
        return fetchJson(url, body);
    }

    /**
     * Each info writes its fields into the body before it is sent.
     */
    public JSONObject fetchJson(URL url, JSONObject body, OsInfo... infos) throws IOException, JSONException {
        // The caller's body object is written into directly, so the info fields remain in it after
        // the call.
        JSONObject json = body != null ? body : new JSONObject();
        for (OsInfo info : infos) {
            if (info != null) info.writeJson(json);
        }
        statusCode = responseCode = 0;
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        connection = c;
        try {
            // 15 s to connect, and 90 s for each blocking read.
            c.setConnectTimeout(15000);
            c.setReadTimeout(90000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (apiKey != null) c.setRequestProperty("X-Api-Key", apiKey);
            String authorization = authorization();
            if (authorization != null) c.setRequestProperty("Authorization", authorization);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) c.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
            // The length counts UTF-8 bytes, not characters: {"a":"é"} is 9 characters but 10
            // bytes.
            c.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(data);
            }
            int code = c.getResponseCode();
            statusCode = responseCode = code;
            // From 400 up the body comes from the error stream, so the thrown message can carry
            // the server's text.
            String text = readAll(code >= 400 ? c.getErrorStream() : c.getInputStream());
            if (code / 100 != 2) throw new IOException("HTTP " + code + " " + url.getPath() + " " + text);
            // An empty 2xx body, such as a 204 reply, becomes an empty JSON object.
            return new JSONObject(text.isEmpty() ? "{}" : text);
        } finally {
            // Cleared before disconnecting, so a later cancel does not touch a finished
            // connection.
            connection = null;
            c.disconnect();
        }
    }

    private String authorization() {
        if (auth == null) return null;
        // An access token wins over device credentials; with neither, no Authorization header is
        // sent.
        if (auth.getAccessToken() != null) return "Bearer " + auth.getAccessToken();
        if (auth.getDeviceId() == null) return null;
        String credentials = auth.getDeviceId() + ":" + auth.getDevicePassword();
        // NO_WRAP keeps the Base64 text free of line breaks, which a header value cannot contain.
        return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) >= 0) out.write(buffer, 0, read);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Aborts the call in flight, which then throws IOException.
     */
    public void cancel() {
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }
}
