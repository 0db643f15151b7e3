/*
 * Connects a reading thread to the main thread through a piped stream pair whose input buffer
 * holds at most 1024 bytes. A write into output blocks while that buffer is full, until the reader
 * drains it.
 */
package stream;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Carries received bytes from the ReaderThread to the main thread; it holds 1024 bytes at most.
 * offset and space are the ReaderThread's working values.
 */
public final class RxPipe {
    public final PipedInputStream input = new PipedInputStream(1024);
    public final PipedOutputStream output;
    public int offset;
    public int space;

    public RxPipe() {
        try {
            output = new PipedOutputStream(input);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
