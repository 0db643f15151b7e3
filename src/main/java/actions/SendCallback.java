/*
 * Runs at the Send job's stages on its worker thread and reads the job through thread.target.
 * Failures post a message dialog to the UI thread, while kind 1 records the text being sent in the
 * command history shared through the Connection singleton.
 */
package actions;

import app.connection.Connection;

import com.callelin.tcpclient.R;

import core.DeferredAction;

import net.valroza.WorkerThread;

import ui.AppUi;

import util.CommandHistory;

/**
 * The Send job's callbacks: 0 not connected, 1 before sending (the text joins the command
 * history), 2 a send error.
 */
public final class SendCallback implements Runnable {
    public final WorkerThread thread;
    public final int kind;

    public SendCallback(WorkerThread thread, int kind) {
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                AppUi.post(new DeferredAction(AppUi.getString(R.string.err_not_connected), null, 4));
                break;
            case 1: {
                CommandHistory history = Connection.getInstance().history;
                // The text is read from the SendTask's data field when this callback runs, which
                // is before sending.
                history.entries.add(((SendTask) thread.target).dataField.getText().toString());
                // index is set to the list's size, one past the entry just added; after the third
                // entry it is 3.
                history.index = history.entries.size();
                break;
            }
            // Kind 2 and any other value fall through to the send-error message.
            default:
                AppUi.post(new DeferredAction(AppUi.getString(R.string.err_sending), null, 4));
                break;
        }
    }
}
