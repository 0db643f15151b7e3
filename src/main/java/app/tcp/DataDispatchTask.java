/*
 * Runnable that adds count to the connection's transmit byte tally and, when forward is set,
 * writes count bytes of data from offset into the connection's queue in the queue's primary and
 * secondary colours. DataForwarder builds these tasks and posts them through AppUi.post. The work
 * therefore happens when the task runs, not when the bytes arrive. The array is stored as passed,
 * so its bytes are read at that later point.
 */
package app.tcp;

import app.connection.Connection;

public final class DataDispatchTask implements Runnable
{
    public final int mode;
    public final Connection owner;
    /**
     * Number of bytes both tallied and written, taken from data[offset] through data[offset +
     * count - 1].
     */
    public final int count;
    public final boolean forward;
    public final byte[] data;
    public final int offset;

    public DataDispatchTask(Connection connection, int count, boolean forward, byte[] data, int offset, int mode)
    {
        this.mode = mode;
        this.owner = connection;
        this.count = count;
        this.forward = forward;
        this.data = data;
        this.offset = offset;
    }

    @Override
    public void run()
    {
        // Modes 0, 1 and any other value each take the same steps: add to the tally, then write if
        // forward is set.
        switch (mode) {
            case 0: {
                owner.addTxBytes(count);
                if (forward) {
                    // Writes count bytes of data, starting at offset, into the queue, in its
                    // primary and secondary colours.
                    owner.queue.write(data, offset, count, owner.queue.primaryColor, owner.queue.secondaryColor);
                }
                break;
            }
            case 1: {
                owner.addTxBytes(count);
                if (forward) {
                    owner.queue.write(data, offset, count, owner.queue.primaryColor, owner.queue.secondaryColor);
                }
                break;
            }
            default: {
                owner.addTxBytes(count);
                if (forward) {
                    owner.queue.write(data, offset, count, owner.queue.primaryColor, owner.queue.secondaryColor);
                }
                break;
            }
        }
    }
}
