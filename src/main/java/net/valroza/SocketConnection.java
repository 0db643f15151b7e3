/*
 * Wraps one outgoing TCP socket and its buffered streams. `connect` opens the socket with a
 * 5-second timeout and 8 KB buffers. On failure it stores the exception text in `error` and
 * releases everything through `close`.
 */
package net.valroza;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketConnection {
    public BufferedInputStream input;
    public BufferedOutputStream output;
    public Socket socket;
    public String error;

    /**
     * Each resource is closed on its own with failures ignored, so one failing close does not
     * leave the others open. Fields are nulled, so a repeated call does nothing.
     */
    public final void close() {
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (Exception ignored) {
            }
            this.socket = null;
        }
        if (this.input != null) {
            try {
                this.input.close();
            } catch (Exception ignored) {
            }
            this.input = null;
        }
        if (this.output != null) {
            try {
                this.output.close();
            } catch (Exception ignored) {
            }
            this.output = null;
        }
    }

    public final boolean connect(String host, int port) {
        try {
            Socket socket = new Socket();
            // The socket is stored before connecting so that `close` in the catch block can
            // release it when the connect fails.
            this.socket = socket;
            socket.connect(new InetSocketAddress(host, port), 5000);
            this.input = new BufferedInputStream(this.socket.getInputStream(), 8192);
            this.output = new BufferedOutputStream(this.socket.getOutputStream(), 8192);
            return true;
        } catch (Exception e) {
            // Kept for the caller: `WorkerThread` copies this text into the owner's
            // `pendingLabel`.
            this.error = e.toString();
            close();
            return false;
        }
    }
}
