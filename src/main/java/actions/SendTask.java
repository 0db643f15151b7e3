package actions;

import android.widget.EditText;

import app.connection.CommandSender;

import terminal.DataListener;

/**
 * The Send button's job on a WorkerThread: the command input's text and line ending, encoded in
 * dataMode. listener is CommandSender's keepOrder flag.
 */
public final class SendTask {
    public final CommandSender sender;
    public final DataListener sink;
    public final EditText dataField;
    public final EditText extraField;
    public final String dataMode;
    public final boolean listener = false;

    public SendTask(CommandSender sender, DataListener sink, EditText dataField, EditText extraField,
            String dataMode) {
        this.sender = sender;
        this.sink = sink;
        this.dataField = dataField;
        this.extraField = extraField;
        this.dataMode = dataMode;
    }
}
