/*
 * Starts the activity with nothing stored and checks the first screen: the plain title, the
 * command and ending fields shown, a Send button in the screen dump (buttons appear in angle
 * brackets), and the macro button container hidden.
 */
package com.callelin.tcpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheMainScreen() {
        Activity activity = AppRunner.start();
        assertEquals("TCP Terminal", ((TextView) activity.findViewById(R.id.appbase_tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_command).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_ending).getVisibility());
        assertTrue(AppRunner.screen().contains("<Send>"));
        // no stored macro rows
        assertEquals(View.GONE, activity.findViewById(R.id.ll_macro_buttons).getVisibility());
    }
}
