/*
 * Turns a click on a macro button into a call to CvMain.sendCommand with the main screen and that
 * button's configuration.
 */
package ui;

import android.view.View;

import app.config.ButtonConfig;

import com.callelin.tcpclient.cv.CvMain;

/**
 * Kind 2 runs the commands of a macro button.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final CvMain main;
    public final ButtonConfig buttonConfig;
    public final int kind;

    public ItemClickListener(CvMain main, ButtonConfig buttonConfig, int kind) {
        this.main = main;
        this.buttonConfig = buttonConfig;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        CvMain.sendCommand(main, buttonConfig);
    }
}
