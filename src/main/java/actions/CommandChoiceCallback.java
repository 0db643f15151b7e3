/*
 * Writes text chosen from a macro button into the command input of the CommandTask that the worker
 * thread runs. The field is looked up on the calling thread, but every change to it is posted to
 * the UI thread, since Android views may only be changed there.
 */
package actions;

import android.widget.EditText;

import net.valroza.WorkerThread;

import terminal.TextSink;

import ui.AppUi;

/**
 * Puts a macro button's text into the command input: kind 0 inserts it at the cursor, 1 replaces
 * the input (history recall).
 */
public final class CommandChoiceCallback implements TextSink {
    public final WorkerThread thread;
    public final int kind;

    public CommandChoiceCallback(WorkerThread thread, int kind) {
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public void accept(final String text) {
        final EditText input = ((CommandTask) thread.target).input;
        AppUi.post(() -> {
            if (kind == 0) {
                // getSelectionStart gives -1 when the field has no cursor, so it is raised to 0 to
                // insert at the start rather than at an invalid index.
                input.getText().insert(Math.max(input.getSelectionStart(), 0), text);
            } else {
                input.setText(text);
                // Moves the cursor after the recalled text, so typing continues at its end.
                input.setSelection(input.length());
            }
        });
    }
}
