/*
 * Dispatches clicks by kind. Kind 2 turns the main screen's input into a SendTask and runs it on a
 * WorkerThread; every other kind shows the not-in-this-version message through a DeferredAction.
 */
package ui;

import android.view.View;

import actions.SendTask;

import app.connection.Connection;
import app.tcp.DataForwarder;

import com.callelin.tcpclient.R;
import com.callelin.tcpclient.cv.CvMain;

import core.DeferredAction;

import net.valroza.WorkerThread;

/**
 * Kind 2 is the Send button of the main screen; 3 (macro buttons) and 4 (packet delimiters) are
 * options this version does not have.
 */
public final class ButtonListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2: {
                // For kind 2 the target must be a CvMain, or this cast throws ClassCastException.
                CvMain main = (CvMain) target;
                Connection connection = Connection.getInstance();
                // The sender, the command and ending inputs and the input data mode are read from
                // the live connection and screen at click time.
                SendTask task = new SendTask(connection.sender,
                        new DataForwarder(connection, main.settings.terminal.echo, 0),
                        main.commandInput, main.endingInput, main.settings.input.dataMode);
                // Sending runs on a worker thread so the UI thread never blocks on network writes.
                new WorkerThread(4, task).start();
                break;
            }
            default:
                new DeferredAction(AppUi.getString(R.string.msg_not_in_this_version), null, 4).run();
                break;
        }
    }
}
