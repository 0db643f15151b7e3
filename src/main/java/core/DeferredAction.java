/*
 * A small command object chosen by kind, so UI work can be built on any thread and posted to run
 * later on the UI thread. target and argument are cast to the types each kind needs, and unknown
 * kinds do nothing.
 */
package core;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ScrollView;

import app.connection.Connection;

import ui.AppUi;

/**
 * Kind 4 shows message target in a dialog; argument, when set, runs once the dialog is dismissed.
 * Kind 7 scrolls ScrollView target to the end of view argument. Kind 8 clears the terminal of
 * connection argument.
 */
public final class DeferredAction implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public DeferredAction(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                // The follow-up is tied to dismiss rather than to the OK button, so it also runs
                // when the dialog is closed by back or by a touch outside.
                new AlertDialog.Builder(AppUi.getActivity())
                        .setMessage((String) target)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(dialog -> {
                            if (argument != null)
                                ((Runnable) argument).run();
                        })
                        .show();
                break;
            case 7:
                ((ScrollView) target).scrollTo(0, ((View) argument).getBottom());
                break;
            case 8:
                ((Connection) argument).resetCounters();
                break;
        }
    }
}
