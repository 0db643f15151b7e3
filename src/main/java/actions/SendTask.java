/*
 * Bundles what the Send button's worker job reads: the sender, the log that echoes outgoing data,
 * and the two input fields whose text and line ending are encoded according to dataMode.
 * SendCallback casts thread.target back to this class to read the data field.
 */
package actions;

import android.widget.EditText;

import app.connection.CommandSender;

import terminal.DataListener;

/**
 * The Send button's job on a WorkerThread: the command input's text and line ending, encoded in
 * dataMode; log echoes what is sent.
 */
public final class SendTask {
    public final CommandSender sender;
    public final DataListener log;
    public final EditText dataField;
    public final EditText endingField;
    public final String dataMode;
    public final boolean keepOrder = false;

    public SendTask(CommandSender sender, DataListener log, EditText dataField, EditText endingField,
            String dataMode) {
        this.sender = sender;
        this.log = log;
        this.dataField = dataField;
        this.endingField = endingField;
        this.dataMode = dataMode;
    }
}
