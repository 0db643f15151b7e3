/*
 * A sink for one range of bytes: length bytes of data, starting at offset.
 */
package terminal;

/**
 * Takes each piece of bytes that is sent, to echo or log it.
 */
public interface DataListener {
    void write(byte[] data, int offset, int length);
}
