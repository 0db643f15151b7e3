package actions;

import android.widget.EditText;

import app.config.ButtonConfig;
import app.connection.CommandSender;

import terminal.DataListener;

/**
 * A macro button's job on a WorkerThread: view runs commandList's commands, title echoes what is
 * sent, selected is the block size and mode the command input's data mode. listener is
 * CommandSender's keepOrder flag.
 */
public final class CommandTask {
    public final CommandSender view;
    public final DataListener title;
    public final EditText input;
    public final ButtonConfig commandList;
    public final int selected;
    public final String mode;
    public final boolean listener = false;

    public CommandTask(CommandSender view, DataListener title, EditText input, ButtonConfig commandList,
            int selected, String mode) {
        this.view = view;
        this.title = title;
        this.input = input;
        this.commandList = commandList;
        this.selected = selected;
        this.mode = mode;
    }
}
