/*
 * Holds everything a macro button's send job needs, fixed at construction, so the worker thread
 * and its callbacks reach it through thread.target. CommandChoiceCallback casts that target back
 * to CommandTask to reach the input field, so the thread must run a CommandTask when that callback
 * is used.
 */
package actions;

import android.widget.EditText;

import app.config.ButtonConfig;
import app.connection.CommandSender;

import terminal.DataListener;

/**
 * A macro button's job on a WorkerThread: sender runs commandList's commands, log echoes what is
 * sent, in blocks of blockSize bytes; dataMode is the command input's data mode.
 */
public final class CommandTask {
    public final CommandSender sender;
    public final DataListener log;
    public final EditText input;
    public final ButtonConfig commandList;
    public final int blockSize;
    public final String dataMode;
    public final boolean keepOrder = false;

    public CommandTask(CommandSender sender, DataListener log, EditText input, ButtonConfig commandList,
            int blockSize, String dataMode) {
        this.sender = sender;
        this.log = log;
        this.input = input;
        this.commandList = commandList;
        this.blockSize = blockSize;
        this.dataMode = dataMode;
    }
}
