/*
 * Listens on a port and hands accepted clients to its `TcpClient` owner one at a time. `listen`
 * binds with a 100 ms accept timeout and starts a mode-1 `WorkerThread`. That thread shares the
 * `idle` flag with this class: it is false while a client is held, and `open` or `stopConnection`
 * set it back to true. `cancel` stops the thread and closes every socket and stream.
 */
package net.valroza;

import app.connection.SessionHolder;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class TcpServer {
    public ServerSocket serverSocket;
    public Socket client;
    public OutputStream clientOutput;
    public InputStream clientInput;
    public WorkerThread thread;
    public int port;
    public final TcpClient owner;
    public String remoteAddress;
    /**
     * Polled every 100 ms by the accept loop, which accepts no new client while this is false.
     */
    public boolean idle;
    public String error;

    public TcpServer(SessionHolder sessionHolder) {
        this.owner = sessionHolder;
        this.idle = true;
    }

    // Releases the current client so the accept loop can take the next one.
    public final void open() {
        stopConnection();
    }

    public final synchronized void stopConnection() {
        this.idle = true;
    }

    public final boolean listen(int port) {
        try {
            this.port = port;
            ServerSocket serverSocket = new ServerSocket();
            this.serverSocket = serverSocket;
            // Address reuse lets the port be bound again soon after a previous server on it was
            // closed.
            serverSocket.setReuseAddress(true);
            this.serverSocket.bind(new InetSocketAddress(this.port));
            // The short timeout makes `accept` return periodically, so the loop can notice an
            // interrupt.
            this.serverSocket.setSoTimeout(100);
        } catch (Exception e) {
            this.error = e.toString();
            // Releases the partly created server socket. The worker thread has not been started at
            // this point.
            cancel();
            return false;
        }
        this.thread = new WorkerThread(1, this);
        this.thread.start();
        return true;
    }

    public final void disconnect() {
        cancel();
    }

    public final synchronized void cancel() {
        Thread thread = this.thread;
        if (thread != null) {
            thread.interrupt();
            this.thread = null;
            try {
                // The 200 ms pause covers one 100 ms accept timeout or idle sleep, giving the loop
                // time to exit before the sockets are closed.
                Thread.sleep(200L);
            } catch (Exception ignored) {
            }
        }
        if (this.client != null) {
            try {
                this.client.close();
            } catch (Exception ignored) {
            }
            this.client = null;
        }
        if (this.clientInput != null) {
            try {
                this.clientInput.close();
            } catch (Exception ignored) {
            }
            this.clientInput = null;
        }
        if (this.clientOutput != null) {
            try {
                this.clientOutput.close();
            } catch (Exception ignored) {
            }
            this.clientOutput = null;
        }
        if (this.serverSocket != null) {
            try {
                this.serverSocket.close();
            } catch (Exception ignored) {
            }
            this.serverSocket = null;
        }
    }
}
