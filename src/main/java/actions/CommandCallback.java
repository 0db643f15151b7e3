/*
 * Reports a macro button's failure to the user: run picks the not-connected or the send-error
 * message by kind and posts it to the UI thread as a kind 4 DeferredAction, a dialog with no
 * follow-up.
 */
package actions;

import com.callelin.tcpclient.R;

import core.DeferredAction;

import net.valroza.WorkerThread;

import terminal.Action;

import ui.AppUi;

/**
 * A macro button's callbacks: 0 not connected, 1 a send error.
 */
public final class CommandCallback implements Action {
    public final WorkerThread thread;
    public final int kind;

    public CommandCallback(WorkerThread thread, int kind) {
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind but 0 gives the send-error message.
        int message = kind == 0 ? R.string.err_not_connected : R.string.err_sending;
        AppUi.post(new DeferredAction(AppUi.getString(message), null, 4));
    }
}
