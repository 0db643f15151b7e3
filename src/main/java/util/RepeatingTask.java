/*
 * Pairs a task with a handler on the main looper and a fixed 100 ms interval; the task posts
 * itself through handler to repeat.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that runs on the main thread every intervalMs milliseconds.
 */
public final class RepeatingTask {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable task;
    public final long intervalMs = 100;

    public RepeatingTask(Runnable task) {
        this.task = task;
    }
}
