/*
 * Runs one of several app-wide actions on the current activity taken from AppUi, chosen by kind;
 * unknown kinds do nothing. Being a Runnable, it can be posted to the UI thread or given to a
 * dialog as its follow-up.
 */
package ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import activity.BaseActivity;

import app.connection.Connection;

import com.callelin.tcpclient.R;

import core.DeferredAction;

import ui.AppUi;

/**
 * 4 continues the back press after the interstitial, 5 opens the file picker for "Send file",
 * 6 shows the app's name and version, 7 opens the store's list of more apps, 8 clears the pending
 * connection message once it has been shown.
 */
public final class StaticAction implements Runnable {
    public final int kind;

    public StaticAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        BaseActivity activity = AppUi.getActivity();
        switch (kind) {
            case 4:
                activity.onBackPressed();
                break;
            case 5: {
                // ACTION_GET_CONTENT with any type and the openable category lets the user pick
                // any file that can be opened as a stream. Request code 5 comes back through
                // BaseActivity.onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(intent, 5);
                break;
            }
            case 6: {
                String version;
                try {
                    version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // Missing package info still shows the dialog, with ? as the version.
                    version = "?";
                }
                String text = AppUi.getString(R.string.app_name) + "\n"
                        + AppUi.getString(R.string.version_x).replace("[x]", version);
                // The dialog action is run at once rather than posted, so this kind must itself
                // run on the UI thread.
                new DeferredAction(text, null, 4).run();
                break;
            }
            case 7:
                // The link text comes from a string resource.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AppUi.getString(R.string.more_apps_link))));
                break;
            case 8:
                Connection.getInstance().pendingLabel = null;
                break;
        }
    }
}
