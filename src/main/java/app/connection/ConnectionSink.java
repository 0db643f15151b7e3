package app.connection;

import net.valroza.WorkerThread;

import actions.TransferTask;

import terminal.DataListener;

import ui.TerminalUpdate;

public final class ConnectionSink implements DataListener {
    public final Object connection;

    public ConnectionSink(Object connection) {
        this.connection = connection;
    }

    /**
     * Appends received bytes to the terminal log, then posts a TerminalUpdate to the UI thread
     * instead of running it on the calling thread.
     */
    @Override
    public final void write(byte[] data, int offset, int length) {
        TransferTask encodedData;
        encodedData = (TransferTask) ((WorkerThread) connection).target;
        encodedData.log.write(data, offset, length);
        encodedData.activity.runOnUiThread(
                new TerminalUpdate(encodedData, offset, 1));
    }

    /**
     * Only states 3 and 7 count as open. These match the states where CommandSender picks an
     * output stream.
     */
    public final boolean isOpen() {
        int a;
        a = ((Connection) connection).session.state.value;
        return (3 == a || 7 == a);
    }
}
