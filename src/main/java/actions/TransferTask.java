package actions;

import android.app.Activity;

import app.connection.CommandSender;

import net.valroza.WorkerThread;

import terminal.DataListener;

import ui.AppUi;

/**
 * A file's job on a WorkerThread: data goes out in blocks of length bytes, and each block is
 * written to log. listener is CommandSender's keepOrder flag.
 */
public final class TransferTask {
    public final CommandSender sender;
    public final DataListener log;
    public final String name;
    public final byte[] data;
    public final int length;
    public final boolean listener = false;
    public final Activity activity = AppUi.getActivity();
    public WorkerThread thread;

    public TransferTask(CommandSender sender, DataListener log, String name, byte[] data, int length) {
        this.sender = sender;
        this.log = log;
        this.name = name;
        this.data = data;
        this.length = length;
    }
}
