/*
 * Serves one HTTP exchange on an accepted socket using HttpCore. It builds a response pipeline
 * that adds Date, Server, Content-Length/Transfer-Encoding and Connection headers. It routes every
 * path to a fresh FileRequestHandler and binds the socket with fixed parameters. Then it handles a
 * single request and always closes the socket afterwards. The handler's server field, set only
 * while the request is handled, tells the cleanup which session's activeSockets holds this socket.
 */
package com.lanlazo.paprika.transfer.http;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

final class ConnectionRunnable implements Runnable {
    final Socket socket;

    ConnectionRunnable(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final void run() {
        try {
            BasicHttpProcessor httpproc = new BasicHttpProcessor();
            httpproc.addInterceptor(new ResponseDate());
            httpproc.addInterceptor(new ResponseServer());
            httpproc.addInterceptor(new ResponseContent());
            httpproc.addInterceptor(new ResponseConnControl());
            HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
            // A new handler per connection keeps the socket, so a matched request can register it
            // in its session's activeSockets.
            FileRequestHandler fileHandler = new FileRequestHandler(this.socket);
            // The "*" pattern sends every request URI to the same handler, which does its own path
            // lookup and returns 404 itself.
            registry.register("*", fileHandler);
            HttpService httpService = new HttpService(httpproc, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());
            httpService.setHandlerResolver(registry);
            HttpParams params = new BasicHttpParams();
            // Connection settings for the bound socket: 5-second read timeout, 8 KB buffers, no
            // stale check, and Nagle's algorithm left on because TCP_NODELAY is false.
            params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000).setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8192).setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false).setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, false);
            try {
                DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                conn.bind(this.socket, params);
                try {
                    // handleRequest is called once with no loop, so a kept-alive connection never
                    // gets a second request before the socket is closed.
                    httpService.handleRequest(conn, new BasicHttpContext());
                } catch (HttpException e) {
                    // A protocol error is rewrapped so that the outer catch logs it; the finally
                    // block still removes and closes the socket first.
                    throw new IOException(e.getMessage());
                }
            } finally {
                // server is set only once the handler matched a pending path. The socket leaves
                // activeSockets and is closed whether or not the request succeeded, so downloadAll
                // stops counting it as active.
                if (fileHandler.server != null) {
                    fileHandler.server.activeSockets.remove(this.socket);
                }
                this.socket.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
