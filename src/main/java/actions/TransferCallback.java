/*
 * Reports a file transfer's progress from its worker thread, reading the TransferTask through
 * thread.target. Kind 1 posts a terminal update for the task. Every other kind posts two UI tasks:
 * first a kind 2 MainTask on the connection's main screen, then a message dialog.
 */
package actions;

import app.connection.Connection;
import app.tcp.MainTask;

import com.callelin.tcpclient.R;

import core.DeferredAction;

import net.valroza.WorkerThread;

import terminal.Callback;

import ui.AppUi;
import ui.TerminalUpdate;

/**
 * The file job's callbacks: 0 not connected, 1 before sending, 2 stopped, 3 a send error, 4 sent.
 * After 2, 3 and 4 the title shows the connection again.
 */
public final class TransferCallback implements Runnable, Callback {
    public final WorkerThread thread;
    public final int kind;

    public TransferCallback(WorkerThread thread, int kind) {
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public void run() {
        TransferTask task = (TransferTask) thread.target;
        String message;
        switch (kind) {
            case 0: message = AppUi.getString(R.string.err_not_connected); break;
            case 1:
                // Kind 1 returns early, so the title and dialog steps below run only for the
                // error, stop and end kinds.
                AppUi.post(new TerminalUpdate(task, 0, 0));
                return;
            case 2: message = AppUi.getString(R.string.msg_sending_stopped); break;
            case 3: message = AppUi.getString(R.string.err_sending); break;
            // Kind 4 and any other value give the sent message, with the task's file name put in
            // place of [x].
            default: message = AppUi.getString(R.string.msg_file_x_sent).replace("[x]", task.name); break;
        }
        // Posted before the dialog, so the UI thread runs it first.
        AppUi.post(new MainTask(Connection.getInstance().mainHolder.main, 2));
        AppUi.post(new DeferredAction(message, null, 4));
    }
}
