package core;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ScrollView;

import app.connection.Connection;

import ui.AppUi;

/**
 * Kind 4 shows message a in a dialog; b, when set, runs once the dialog is dismissed. Kind 7
 * scrolls ScrollView a to the end of view b. Kind 8 clears the terminal of connection b.
 */
public final class DeferredAction implements Runnable {
    public final Object a;
    public final Object b;
    public final int kind;

    public DeferredAction(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                new AlertDialog.Builder(AppUi.getActivity())
                        .setMessage((String) a)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(dialog -> {
                            if (b != null)
                                ((Runnable) b).run();
                        })
                        .show();
                break;
            case 7:
                ((ScrollView) a).scrollTo(0, ((View) b).getBottom());
                break;
            case 8:
                ((Connection) b).resetCounters();
                break;
        }
    }
}
