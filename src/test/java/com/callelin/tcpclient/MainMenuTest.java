/*
 * Opens and closes the menu panel and checks its items in order. It then runs Clear terminal,
 * About and More apps. With a live loopback connection, it checks that the first Back only closes
 * the menu, and that the next Back finishes the activity and closes the socket once posted
 * callbacks have run.
 */
package com.callelin.tcpclient;

import static com.callelin.tcpclient.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.connection.Connection;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void menuOptionsAndBack() throws Exception {
        Activity activity = start();
        LinearLayout menu = field("appbase_ll_menu");
        click("Menu");
        assertEquals(View.VISIBLE, menu.getVisibility());
        String[] options = {"Connect", "Disconnect", "Send file", "Clear terminal", "About", "Settings", "More apps"};
        // The items are expected as the panel's child views 0 to 6, in this order.
        for (int i = 0; i < options.length; ++i)
            assertEquals(options[i], ((TextView) menu.getChildAt(i)).getText().toString());
        // The third item, Send file, is the only one whose style is checked, and it is bold.
        assertEquals(Typeface.BOLD, ((TextView) menu.getChildAt(2)).getTypeface().getStyle());
        click("Menu");
        assertEquals(View.GONE, menu.getVisibility());

        // Text and 3 Tx bytes are put in first, so that Clear terminal is seen to empty the view,
        // reset both counters and close the menu.
        Connection.getInstance().queue.textView.setText("old");
        Connection.getInstance().addTxBytes(3);
        menu("Clear terminal");
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("", Connection.getInstance().queue.textView.getText().toString());
        assertEquals("Rx: 0, Tx: 0", AppRunner.<TextView>field("tv_rx_tx_counter").getText().toString());

        menu("About");
        assertTrue(screen().contains("TCP Terminal\nVersion 1.0"));
        click("OK");
        menu("More apps");
        // shadowOf records the started intent instead of launching it. The test expects a view
        // intent carrying the more_apps_link resource.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.more_apps_link), store.getDataString());

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            setTcp("127.0.0.1", server.getLocalPort());
            menu("Connect");
            Socket peer = server.accept();
            assertTrue(waitFor(() -> title().startsWith("Connected"), 3000));
            click("Menu");
            // With the menu open, Back only hides the menu and leaves the activity running.
            activity.onBackPressed();
            assertEquals(View.GONE, menu.getVisibility());
            // the interstitial's callback continues this press once it has returned
            activity.onBackPressed();
            // The second Back does not finish the activity at once; it finishes only after idle()
            // runs the callbacks posted to the main looper.
            assertFalse(activity.isFinishing());
            idle();
            assertTrue(activity.isFinishing());
            assertEquals(1, Connection.getInstance().session.state.value);
            // read() returning -1 means the peer saw the end of the stream, so leaving the
            // activity closed the connection.
            assertEquals(-1, peer.getInputStream().read());
        }
    }
}
