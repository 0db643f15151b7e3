/*
 * Static holder of the running activity and its inflater, plus a helper that queues work on the
 * main looper. Both fields stay null until assigned, and getString needs the activity to be set.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import activity.BaseActivity;

/**
 * The running activity and its inflater, set by BaseActivity, and a way to the main thread.
 */
public final class AppUi {
    public static BaseActivity activity;
    public static LayoutInflater inflater;

    public static BaseActivity getActivity() {
        return activity;
    }

    public static String getString(int id) {
        return activity.getString(id);
    }

    // runs task on the main thread, after what it is doing now
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
