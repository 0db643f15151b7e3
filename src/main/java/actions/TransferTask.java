/*
 * Holds a file transfer's data and settings for a worker thread. The job's callbacks cast
 * thread.target back to this class to read the file name and to post terminal updates.
 */
package actions;

import android.app.Activity;

import app.connection.CommandSender;

import net.valroza.WorkerThread;

import terminal.DataListener;

import ui.AppUi;

/**
 * A file's job on a WorkerThread: data goes out in blocks of blockSize bytes, and each block is
 * written to log.
 */
public final class TransferTask {
    public final CommandSender sender;
    public final DataListener log;
    public final String name;
    public final byte[] data;
    public final int blockSize;
    public final boolean keepOrder = false;
    /**
     * Taken when the task is built, so the job keeps the activity that was current at that moment.
     */
    public final Activity activity = AppUi.getActivity();
    public WorkerThread thread;

    public TransferTask(CommandSender sender, DataListener log, String name, byte[] data, int blockSize) {
        this.sender = sender;
        this.log = log;
        this.name = name;
        this.data = data;
        this.blockSize = blockSize;
    }
}
