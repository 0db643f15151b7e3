/*
 * Writes file-transfer progress into the main screen's title in the form name, bytes done, then
 * total length.
 */
package ui;

import actions.TransferTask;

import app.connection.Connection;

/**
 * Shows in the main screen's title how far a file has gone: kind 0 with offset bytes sent, kind 1
 * after the block that starts at offset.
 */
public final class TerminalUpdate implements Runnable {
    public final TransferTask task;
    public final int offset;
    public final int kind;

    public TerminalUpdate(TransferTask task, int offset, int kind) {
        this.task = task;
        this.offset = offset;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 1 counts to the end of the block but never past the data: blockSize 512, length
        // 1300 and offset 1024 give 1300.
        int sent = kind == 0 ? offset : Math.min(offset + task.blockSize, task.data.length);
        Connection.getInstance().mainHolder.main.setTitle(task.name + ": " + sent + " / " + task.data.length);
    }
}
