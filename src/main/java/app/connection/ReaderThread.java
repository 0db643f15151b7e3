/*
 * Background thread that reads an input stream into an 8192-byte buffer and feeds each read into
 * the connection's receive pipe. When the stream ends or anything fails, it disconnects the
 * session and clears connection.reader. writeToPipe holds the rxBuffer lock for a whole read, and
 * startReader waits on that lock.
 */
package app.connection;

import java.io.InputStream;

public final class ReaderThread extends Thread {
    public final Connection connection;
    public final InputStream input;
    public final byte[] buffer;

    public ReaderThread(Connection conn, InputStream input) {
        super();
        this.connection = conn;
        this.input = input;
        this.buffer = new byte[8192];
    }

    // copies the data into the receive pipe in pieces that fit its free space
    public void writeToPipe(int length, byte[] data) {
        int bytesAvailable, avail;
        synchronized (this.connection.rxBuffer) {
            try {
                // offset tracks how much of data is written. It restarts at 0 because data is
                // always the reused buffer, filled from its start.
                this.connection.rxBuffer.offset = 0;
                int len = length;
                while (len > 0) {
                    synchronized (this.connection.rxBuffer.input) {
                        bytesAvailable = this.connection.rxBuffer.input.available();
                        // Free space is 1024 minus what the pipe still holds. Example: 3000 bytes
                        // into an empty pipe write 1024 first, then whatever has been drained
                        // since. A full pipe gives 0, so nothing is written and the loop checks
                        // again.
                        this.connection.rxBuffer.space =
                                1024 - bytesAvailable;
                        avail = this.connection.rxBuffer.space;
                    }
                    if (len > avail) {
                        this.connection.rxBuffer.output.write(
                                data,
                                this.connection.rxBuffer.offset,
                                avail);
                        this.connection.rxBuffer.output.flush();
                        this.connection.rxBuffer.offset += avail;
                        len -= avail;
                    } else {
                        avail = len;
                        this.connection.rxBuffer.output.write(
                                data,
                                this.connection.rxBuffer.offset,
                                avail);
                        this.connection.rxBuffer.output.flush();
                        len = 0;
                    }
                }
            } catch (Exception e) {
                // the read loop ends on this, so the session is disconnected
                throw new IllegalStateException(e);
            }
        }
    }

    public void readLoop() {
        // A null stream returns without disconnecting or clearing reader.
        if (input == null)
            return;
        try {
            int len;
            while (true) {
                len = input.read(buffer, 0, buffer.length);
                if (len == -1) {
                    connection.session.disconnect();
                    connection.reader = null;
                    return;
                }
                // Zero-length reads are skipped, and the buffer is read into again only after
                // writeToPipe has written it all.
                if (len > 0)
                    writeToPipe(len, buffer);
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        connection.session.disconnect();
        connection.reader = null;
    }

    public void run() {
        readLoop();
    }
}
