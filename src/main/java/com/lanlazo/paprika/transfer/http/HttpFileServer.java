package com.lanlazo.paprika.transfer.http;

import android.content.Context;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One static listening socket and accept thread are shared by every instance; sessionCount counts
 * the downloadAll calls currently using them.
 */
public class HttpFileServer extends DownloadQueue {
    private static int port = 0;
    private static int sessionCount = 0;
    static ServerSocket serverSocket;
    private static Thread acceptThread;

    List activeSockets = Collections.synchronizedList(new ArrayList());
    List finishedUrls = Collections.synchronizedList(new ArrayList());
    long lastActivityTime;

    static List threads = new ArrayList();
    static ConcurrentHashMap pendingPaths = new ConcurrentHashMap();

    public HttpFileServer(Context context) {
        super(context);
    }

    /**
     * Probes the candidate ports in order and caches the first that binds; once cached, the port
     * is returned without probing again. Returns 0 if none binds.
     */
    public static int findAvailablePort() {
        if (port == 0) {
            for (int availablePort : new int[]{8080, 8000, 8888, 8668, 3882}) {
                try {
                    new ServerSocket(availablePort).close();
                    port = availablePort;
                    break;
                } catch (IOException e) {
                    // port in use, try the next one
                }
            }
        }
        return port;
    }

    /**
     * Only the last session to finish closes the socket. Clearing serverSocket ends the accept
     * loop, and the join waits for that thread to exit. Synchronized with the start in
     * downloadAll, so the count and the socket change together.
     */
    private static synchronized void releaseServer() {
        sessionCount--;
        if(sessionCount == 0) {
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                    serverSocket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                acceptThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // Returns false when neither a connection nor recent activity is seen before the timeout, or the session is cancelled.
    private boolean awaitConnection() {
        // The wait grows with the batch size: 15 s plus 1 s per 200 requests, so 1000 requests
        // give 20 polls of 1 s.
        int sleepCount = 15 + this.requests.size() / 200;
        int i = 0;
        while (i < sleepCount && !this.cancelled.get()) {
            // Recent activity within sleepCount seconds also counts, so short gaps between
            // connections do not end the session.
            if (this.finishedUrls.size() == this.requests.size() || this.activeSockets.size() > 0 || System.currentTimeMillis() - this.lastActivityTime < sleepCount * 1000) {
                return true;
            }

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            i++;
        }
        return false;
    }

    @Override
    public final void cancel() {
        super.cancel();
        // A synchronized list must be locked while iterating. Closing each socket unblocks
        // connection threads that are still transferring.
        synchronized(this.activeSockets) {
            Iterator it = this.activeSockets.iterator();
            while (it.hasNext()) {
                try {
                    ((Socket) it.next()).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected final void downloadAll(int threadCount) throws IOException {
        this.finishedUrls.clear();
        Iterator it = this.requests.iterator();
        while (it.hasNext()) {
            DownloadRequest item = (DownloadRequest) it.next();
            String path = item.url.getPath();
            if (item.url.getQuery() != null) {
                path = path + "?" + item.url.getQuery();
            }
            // Keys are path plus query, the same form FileRequestHandler reads from the request
            // line, so incoming requests find this instance.
            pendingPaths.put(path, this);
        }

        //start server
        boolean counted = false;
        startServer:
        synchronized (HttpFileServer.class) {
            // Only the first concurrent session opens the socket. The 10 s accept timeout lets the
            // accept loop recheck serverSocket periodically.
            if (serverSocket == null) {
                int port = findAvailablePort();
                try {
                    serverSocket = new ServerSocket(port);
                    serverSocket.setReuseAddress(true);
                    serverSocket.setSoTimeout(10000);
                } catch (IOException e) {
                    e.printStackTrace();
                    // the session is not counted when the server could not be started
                    break startServer;
                }

                acceptThread = new Thread(new AcceptRunnable());
                acceptThread.start();
            }
            // Reached only when the server exists; releaseServer makes the matching decrement.
            sessionCount++;
            counted = true;
        }

        try {
            int retryCount = 0;
            // 36000 polls of 500 ms cap the wait at about five hours.
            while (retryCount < 36000) {
                if(this.activeSockets.size() == 0 && !awaitConnection()) {
                    throw new IOException("Passive wait timeout");
                }
                if(this.finishedUrls.size() == this.requests.size()) {
                    break;
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                retryCount++;
            }

            if (this.cancelled.get()) {
                throw new IOException("Closed session");
            }
            if (retryCount >= 36000) {
                throw new IOException("Passive wait timeout");
            }
        } finally {
            // Runs on every exit path, so sockets are closed and the shared server is released
            // even after a timeout, by the sessions that counted themselves.
            cancel();
            if (counted) releaseServer();
        }
    }
}
