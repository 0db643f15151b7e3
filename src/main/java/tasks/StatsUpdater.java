/*
 * Drains the bytes waiting in a connection's receive pipe on each run, adds their number to the
 * receive counter and writes them to the connection's queue in the text view's current color and
 * secondaryColor. It then refreshes the counter text when counters are enabled, and posts itself
 * again on the timer's handler.
 */
package tasks;

import app.connection.Connection;

import java.io.IOException;

import util.RepeatingTask;

/**
 * Repeats on the main thread while the connection's timer holds it: moves the received bytes
 * from the pipe to the history, counts them, and shows the counters.
 */
public final class StatsUpdater implements Runnable {
    public final Connection connection;
    private final byte[] buffer = new byte[1024];

    public StatsUpdater(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            // only what is there is read, so the pipe never blocks
            int count = connection.rxBuffer.input.available();
            if (count > 0) {
                // The pipe holds at most 1024 bytes, so count always fits the 1024-byte buffer.
                count = connection.rxBuffer.input.read(buffer, 0, count);
                connection.rxCounter.add(count);
                connection.queue.write(buffer, 0, count, connection.queue.textView.getCurrentTextColor(), connection.queue.secondaryColor);
            }
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
        if (connection.settings.terminal.showCounters)
            connection.statsView.setText(connection.statsText());
        RepeatingTask timer = connection.timer;
        // The repeat stops once connection.timer is cleared or holds another task, because this
        // run then posts nothing more.
        if (timer != null && timer.task == this) {
            synchronized (timer) {
                timer.handler.postDelayed(this, timer.intervalMs);
            }
        }
    }
}
