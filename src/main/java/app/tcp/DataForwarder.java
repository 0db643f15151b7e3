/*
 * DataListener that turns each incoming write into a DataDispatchTask posted through AppUi.post.
 * It forwards the same owner, forward flag, array, offset and length.
 */
package app.tcp;

import app.connection.Connection;
import terminal.DataListener;
import ui.AppUi;

public final class DataForwarder implements DataListener
{
    public final int mode;
    public final Connection owner;
    public final boolean forward;

    public DataForwarder(Connection connection, boolean forward, int mode)
    {
        this.mode = mode;
        this.owner = connection;
        this.forward = forward;
    }

    @Override
    public void write(byte[] data, int off, int len)
    {
        // The listener's mode maps to a task mode: 0 becomes 1, 1 becomes 0, and any other value
        // becomes 2.
        switch (mode) {
            case 0: {
                AppUi.post(new DataDispatchTask(owner, len, forward, data, off, 1));
                return;
            }
            case 1: {
                AppUi.post(new DataDispatchTask(owner, len, forward, data, off, 0));
                return;
            }
            default: {
                AppUi.post(new DataDispatchTask(owner, len, forward, data, off, 2));
                return;
            }
        }
    }
}
