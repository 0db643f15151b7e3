/*
 * Stores the server role and a port before start(), starts listening from the menu, and connects
 * plain client Sockets to it. It checks the title through each phase, the display of received
 * bytes, a reply with its ending, the Rx/Tx counts, and that a second client is served after the
 * first leaves. Stop must free the port. A second test holds the port first to check how a failed
 * bind is reported.
 */
package com.callelin.tcpclient;

import static com.callelin.tcpclient.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import app.connection.Connection;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerRoleTest {

    /**
     * Opens and closes a loopback socket to learn a port that was free a moment ago.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private static void startAsServer(int port) {
        // Setting "tcp_client" to false selects the server role. commit() writes the values before
        // start() reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("tcp_client", false).putInt("tcp_port", port).commit();
        start();
    }

    @Test
    public void servesOneClientAfterAnother() throws Exception {
        int port = freePort();
        startAsServer(port);
        menu("Start");
        // The waiting title is checked without waitFor, so it must be set as soon as Start is
        // chosen.
        assertTrue(title().endsWith("Waiting for a client on port " + port));

        try (Socket client = new Socket(InetAddress.getLoopbackAddress(), port)) {
            // The title holds the client's address with a leading slash, as InetAddress prints it,
            // followed by any client port.
            assertTrue(waitFor(() -> title().matches("Client /127.0.0.1:\\d+ on port " + port), 3000));
            client.getOutputStream().write("abc".getBytes());
            assertTrue(waitFor(() -> Connection.getInstance().queue.textView.getText().toString().equals("abc"), 3000));
            type("et_command", "hey");
            click("Send");
            // No ending was typed in this test, and the peer gets "hey" plus a newline, so Tx is 3
            // + 1 = 4.
            byte[] reply = new byte[4];
            for (int n = 0; n < 4; )
                n += client.getInputStream().read(reply, n, 4 - n);
            assertEquals("hey\n", new String(reply));
            assertTrue(waitFor(() -> AppRunner.<TextView>field("tv_rx_tx_counter").getText().toString().equals("Rx: 3, Tx: 4"), 3000));
        }
        // Closing the client at the end of the try block returns the server to waiting on the same
        // port.
        assertTrue(waitFor(() -> title().endsWith("Waiting for a client on port " + port), 3000));
        try (Socket client = new Socket(InetAddress.getLoopbackAddress(), port)) {
            assertTrue(waitFor(() -> title().startsWith("Client /127.0.0.1:"), 3000));
        }
        assertTrue(waitFor(() -> title().endsWith("Waiting for a client on port " + port), 3000));
        // Clients that disconnect raise no error dialog.
        assertNull(dialog());
        menu("Stop");
        assertEquals("TCP Terminal", title());
        // This bind succeeds only if Stop closed the app's listener; otherwise it throws and fails
        // the test.
        new ServerSocket(port, 1, InetAddress.getLoopbackAddress()).close();
    }

    @Test
    public void reportsATakenPort() throws Exception {
        // The test keeps the port bound, so the app's own bind fails with a BindException dialog.
        // The session state becomes 4 and the title returns to plain.
        try (ServerSocket taken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            startAsServer(taken.getLocalPort());
            menu("Start");
            assertTrue(waitFor(() -> dialog() != null, 3000));
            assertTrue(screen().contains("BindException"));
            assertEquals(4, Connection.getInstance().session.state.value);
            assertEquals("TCP Terminal", title());
        }
    }
}
