/*
 * Applies theme and locale through BaseActivity, then pushes the main screen as the first screen
 * of the stack.
 */
package com.callelin.tcpclient;

import android.os.Bundle;

import activity.BaseActivity;

import com.callelin.tcpclient.cv.CvMain;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(new CvMain());
    }
}
