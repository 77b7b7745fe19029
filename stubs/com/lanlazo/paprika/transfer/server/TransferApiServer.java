// Stand-in for the file-transfer API server that the transfer library (com.lanlazo.paprika.transfer)
// calls at its base URL: device registration and tokens, transfer keys, and the transfer sessions
// that tell each side where its peer is. It listens on the loopback address only and keeps its
// state in memory. File bytes never pass through it: the sender serves them with the library's
// HttpFileServer and the receiver fetches them from there.
//
// Protocol (JSON bodies POSTed under /api/v1/, chosen together with the library's ApiRequest):
// X-Api-Key must be one of the keys the server was started with (403 otherwise); Authorization is
// "Basic id:password" (device credentials) or "Bearer token" (device/update, key/*).
//   device/create         -> {device_id, password}
//   auth/device  (Basic)  -> {access_token}, 401 for unknown credentials
//   auth/user             -> 401 (there are no user accounts)
//   device/update (Bearer)-> {}
//   key/create, key/update/<k> (Bearer) {file:[{name,size}]} -> {key (6 digits), server, created_time, expires_time}
//   key/search/<k> (Bearer) -> {key, device_id, server, mode, expires_time, is_link_sharing}, 404 when unknown,
//                              expired or closed
//   transfer/<k> (Basic) {command, files | file_status, listen_port} -> {state, mode, device_id, files}
//       The sender (its body lists "files") long-polls "transfer" until the receiver asks for the
//       files; both then get the same file URLs http://<sender address>:<listen_port>/<k>/<i>?t=<nonce>,
//       the sender with mode 2 (serve them) and the receiver with mode 1 (fetch them).
//
// Run on its own: java -cp <classes and android-all> com.lanlazo.paprika.transfer.server.TransferApiServer [port [apiKey...]]
package com.lanlazo.paprika.transfer.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TransferApiServer {
    public static final int DEFAULT_PORT = 18080;
    /** The key the app is configured with. */
    public static final String APP_API_KEY = "YOUR_SEND_ANYWHERE_API_KEY";
    private static final long KEY_LIFETIME_SECONDS = 600;
    /**
     * A held "transfer" ends within a tenth of the key lifetime (the sender asks up to 10 times),
     * below the library's 90 s read timeout.
     */
    private static final long MAX_HOLD_MILLIS = 60000;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<String> apiKeys;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, TransferKey> keys = new HashMap<>();

    /** One issued key and the state of its transfer. Guarded by itself. */
    private static final class TransferKey {
        String key;
        String senderDevice;
        JSONArray files;
        long created;
        long expires;
        String senderHost;
        int senderPort;
        boolean receiverWaiting;
        long[] offsets;
        String nonce;
        boolean senderComplete;
        boolean receiverComplete;
        /** "complete", "cancel" or "fail" once the key is closed. */
        String closed;
    }

    private static final class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public TransferApiServer(int port, String... apiKeys) throws IOException {
        this.apiKeys = new HashSet<>(Arrays.asList(apiKeys));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/api/v1/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The API base URL, with its trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String[] apiKeys = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[]{APP_API_KEY};
        TransferApiServer server = new TransferApiServer(port, apiKeys);
        server.start();
        System.out.println("Transfer API server at " + server.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
            JSONObject body = readBody(exchange.getRequestBody());
            if (!apiKeys.contains(exchange.getRequestHeaders().getFirst("X-Api-Key"))) {
                throw new HttpError(403, "wrong api key");
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            reply = route(path, body, authorization, exchange.getRemoteAddress().getAddress().getHostAddress());
        } catch (HttpError e) {
            code = e.code;
            reply = error(e.getMessage());
        } catch (JSONException e) {
            code = 400;
            reply = error(e.getMessage());
        } catch (InterruptedException e) {
            code = 503;
            reply = error("shutting down");
        }
        byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private JSONObject route(String path, JSONObject body, String authorization, String remoteHost)
            throws HttpError, JSONException, InterruptedException {
        if (path.equals("device/create")) return createDevice();
        if (path.equals("auth/device")) return authenticate(authorization);
        if (path.equals("auth/user")) throw new HttpError(401, "no such user");
        if (path.equals("device/update")) {
            deviceOfToken(authorization);
            return new JSONObject();
        }
        if (path.equals("key/create")) return createKey(deviceOfToken(authorization), null, body);
        if (path.startsWith("key/update/")) return createKey(deviceOfToken(authorization), path.substring(11), body);
        if (path.startsWith("key/search/")) {
            deviceOfToken(authorization);
            return searchKey(path.substring(11));
        }
        if (path.startsWith("transfer/")) return transfer(deviceOfCredentials(authorization), path.substring(9), body, remoteHost);
        throw new HttpError(404, "no such call: " + path);
    }

    private synchronized JSONObject createDevice() throws JSONException {
        String id = randomHex(16);
        String password = randomHex(16);
        passwords.put(id, password);
        return new JSONObject().put("device_id", id).put("password", password);
    }

    private JSONObject authenticate(String authorization) throws HttpError, JSONException {
        String device = deviceOfCredentials(authorization);
        String token = randomHex(24);
        synchronized (this) {
            tokens.put(token, device);
        }
        return new JSONObject().put("access_token", token);
    }

    private synchronized String deviceOfCredentials(String authorization) throws HttpError {
        if (authorization != null && authorization.startsWith("Basic ")) {
            String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6)),
                    StandardCharsets.UTF_8).split(":", 2);
            String password = passwords.get(credentials[0]);
            if (credentials.length == 2 && password != null && password.equals(credentials[1])) {
                return credentials[0];
            }
        }
        throw new HttpError(401, "unknown device");
    }

    private synchronized String deviceOfToken(String authorization) throws HttpError {
        String device = authorization != null && authorization.startsWith("Bearer ") ? tokens.get(authorization.substring(7)) : null;
        if (device == null) throw new HttpError(401, "no valid token");
        return device;
    }

    private JSONObject createKey(String device, String wanted, JSONObject body) throws HttpError, JSONException {
        JSONArray files = body.optJSONArray("file");
        if (files == null || files.length() == 0) throw new HttpError(400, "no files");
        TransferKey entry = new TransferKey();
        synchronized (this) {
            String key = wanted;
            TransferKey old = key != null ? keys.get(key) : null;
            if (key != null && (!key.matches("[0-9]{6}") || old != null && isOpen(old) && !device.equals(old.senderDevice))) {
                throw new HttpError(403, "key in use");
            }
            while (key == null || key != wanted && keys.containsKey(key)) {
                key = String.format("%06d", random.nextInt(1000000));
            }
            entry.key = key;
            entry.senderDevice = device;
            entry.files = files;
            entry.created = System.currentTimeMillis() / 1000;
            entry.expires = entry.created + KEY_LIFETIME_SECONDS;
            keys.put(key, entry);
        }
        return new JSONObject().put("key", entry.key).put("server", getBaseUrl() + "transfer/")
                .put("created_time", entry.created).put("expires_time", entry.expires);
    }

    private static boolean isOpen(TransferKey entry) {
        synchronized (entry) {
            return entry.closed == null && System.currentTimeMillis() / 1000 < entry.expires;
        }
    }

    private JSONObject searchKey(String key) throws HttpError, JSONException {
        TransferKey entry;
        synchronized (this) {
            entry = keys.get(key);
        }
        if (entry == null || !isOpen(entry)) throw new HttpError(404, "no such key");
        return new JSONObject().put("key", entry.key).put("device_id", entry.senderDevice)
                .put("server", getBaseUrl() + "transfer/").put("mode", "direct")
                .put("expires_time", entry.expires).put("is_link_sharing", false);
    }

    private JSONObject transfer(String device, String key, JSONObject body, String remoteHost)
            throws JSONException, InterruptedException {
        TransferKey entry;
        synchronized (this) {
            entry = keys.get(key);
        }
        if (entry == null) return new JSONObject().put("state", "wrong_key");
        String command = body.optString("command", "transfer");
        boolean sender = body.has("files");
        synchronized (entry) {
            if (entry.closed != null) return new JSONObject().put("state", entry.closed);
            switch (command) {
                case "cancel":
                case "fail":
                    entry.closed = command;
                    entry.notifyAll();
                    return new JSONObject().put("state", command);
                case "complete":
                    if (sender) entry.senderComplete = true;
                    else entry.receiverComplete = true;
                    if (entry.senderComplete && entry.receiverComplete) entry.closed = "complete";
                    return new JSONObject().put("state", "complete");
                case "query":
                    return new JSONObject().put("state", "query").put("device_id", entry.senderDevice)
                            .put("files", fileList(entry, false));
                case "transfer":
                    return sender ? senderTransfer(entry, body, remoteHost) : receiverTransfer(entry, body);
                default:
                    return error("unknown command " + command).put("state", "fail");
            }
        }
    }

    /** Called holding entry's lock. Holds the request until the receiver asks for the files. */
    private JSONObject senderTransfer(TransferKey entry, JSONObject body, String remoteHost)
            throws JSONException, InterruptedException {
        entry.senderHost = remoteHost;
        entry.senderPort = body.optInt("listen_port", 0);
        JSONArray files = body.getJSONArray("files");
        for (int i = 0; i < files.length() && i < entry.files.length(); i++) {
            entry.files.getJSONObject(i).put("last_modified", files.getJSONObject(i).optLong("last_modified", 0));
        }
        entry.notifyAll();
        long holdUntil = System.currentTimeMillis() + MAX_HOLD_MILLIS;
        while (!entry.receiverWaiting && entry.closed == null && isOpen(entry)) {
            long left = holdUntil - System.currentTimeMillis();
            if (left <= 0) break;
            entry.wait(left);
        }
        if (entry.closed != null) return new JSONObject().put("state", entry.closed);
        if (!entry.receiverWaiting) return new JSONObject().put("state", "no_request");
        return new JSONObject().put("state", "transfer").put("mode", 2).put("files", fileList(entry, true));
    }

    /** Called holding entry's lock. Works out the resume offsets and wakes the sender. */
    private JSONObject receiverTransfer(TransferKey entry, JSONObject body) throws JSONException, InterruptedException {
        long holdUntil = System.currentTimeMillis() + MAX_HOLD_MILLIS;
        while (entry.senderHost == null && entry.closed == null && System.currentTimeMillis() < holdUntil) {
            entry.wait(Math.max(1, holdUntil - System.currentTimeMillis()));
        }
        if (entry.closed != null) return new JSONObject().put("state", entry.closed);
        if (entry.senderHost == null) return new JSONObject().put("state", "no_request");
        JSONArray statuses = body.optJSONArray("file_status");
        entry.offsets = new long[entry.files.length()];
        for (int i = 0; i < entry.offsets.length; i++) {
            long size = entry.files.getJSONObject(i).getLong("size");
            long local = statuses != null && i < statuses.length() ? statuses.getJSONObject(i).optLong("size", -1) : -1;
            entry.offsets[i] = local >= 0 && local <= size ? local : 0;
        }
        entry.nonce = randomHex(8);
        entry.receiverWaiting = true;
        entry.notifyAll();
        return new JSONObject().put("state", "transfer").put("mode", 1).put("device_id", entry.senderDevice)
                .put("files", fileList(entry, true));
    }

    private static JSONArray fileList(TransferKey entry, boolean withUrls) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < entry.files.length(); i++) {
            JSONObject file = entry.files.getJSONObject(i);
            JSONObject item = new JSONObject().put("name", file.getString("name")).put("size", file.getLong("size"))
                    .put("last_modified", file.optLong("last_modified", 0))
                    .put("offset", withUrls && entry.offsets != null ? entry.offsets[i] : 0);
            if (withUrls) {
                item.put("url", "http://" + entry.senderHost + ":" + entry.senderPort + "/" + entry.key + "/" + i + "?t=" + entry.nonce);
            }
            list.put(item);
        }
        return list;
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static JSONObject readBody(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) >= 0) out.write(buffer, 0, read);
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static JSONObject error(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
