/*
 * Links sending to the UI and to session state. write appends bytes to the transfer task's log and
 * posts a TerminalUpdate on the activity's UI thread. isOpen reports an open session only in
 * states 3 and 7.
 */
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

    @Override
    public final void write(byte[] data, int offset, int length) {
        TransferTask task = (TransferTask) ((WorkerThread) connection).target;
        task.log.write(data, offset, length);
        task.activity.runOnUiThread(
                new TerminalUpdate(task, offset, 1));
    }

    public final boolean isOpen() {
        int state = ((Connection) connection).session.state.value;
        return (3 == state || 7 == state);
    }
}
