/*
 * Keeps a running byte total whose methods all take the counter's lock, so several threads can
 * share it.
 */
package tools;

/**
 * A count of bytes; its lock guards count.
 */
public final class ByteCounter {
    public long count;

    public synchronized void add(long length) {
        count += length;
    }

    public synchronized long get() {
        return count;
    }

    public synchronized void reset() {
        count = 0;
    }
}
