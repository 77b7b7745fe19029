/*
 * Runs the accept loop for the shared server socket: each accepted connection gets a 10-second
 * read timeout and its own thread running ConnectionRunnable, recorded in HttpFileServer.threads.
 * The loop stops once serverSocket is cleared or closed.
 */
package com.lanlazo.paprika.transfer.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketException;

final class AcceptRunnable implements Runnable {
    AcceptRunnable() {
    }

    @Override
    public final void run() {
        try {
            while (HttpFileServer.serverSocket != null) {
                try {
                    Socket socket = HttpFileServer.serverSocket.accept();
                    socket.setSoTimeout(10000);
                    Thread connThread = new Thread(new ConnectionRunnable(socket));
                    HttpFileServer.threads.add(connThread);
                    connThread.start();
                } catch (InterruptedIOException e) {
                    // accept timed out, poll again
                } catch (SocketException e) {
                    // Closing the server socket makes accept throw SocketException, which ends the
                    // loop even before serverSocket becomes null.
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
