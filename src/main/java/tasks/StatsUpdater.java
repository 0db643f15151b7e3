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
        Connection c = connection;
        try {
            // only what is there is read, so the pipe never blocks
            int count = c.rxBuffer.input.available();
            if (count > 0) {
                count = c.rxBuffer.input.read(buffer, 0, count);
                c.rxCounter.add(count);
                c.queue.write(buffer, 0, count, c.queue.textView.getCurrentTextColor(), c.queue.secondaryColor);
            }
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
        if (c.settings.terminal.showCounters)
            c.statsView.setText(c.statsText());
        RepeatingTask timer = c.timer;
        if (timer != null && timer.task == this) {
            synchronized (timer) {
                timer.handler.postDelayed(this, timer.intervalMs);
            }
        }
    }
}
