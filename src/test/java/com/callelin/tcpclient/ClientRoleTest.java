/*
 * Drives the app through the AppRunner helpers against a loopback ServerSocket that plays the
 * remote peer. The tests check what reaches that socket, what the terminal view and the Rx/Tx
 * counters show, and which dialogs come up. Each test calls start() first and then reads state
 * through the Connection.getInstance() singleton. Sends, receives and connects finish off the test
 * thread, so results are polled with waitFor and a timeout instead of being read once. The last
 * test calls DataCodec.encode directly for text, hex and line-ending cases.
 */
package com.callelin.tcpclient;

import static com.callelin.tcpclient.AppRunner.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import ads.DataCodec;

import app.connection.Connection;
import app.tcp.MainTask;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class ClientRoleTest {

    /**
     * Loops because one read may return fewer bytes than asked, and stops once count bytes are in.
     * count is in bytes, not characters, since the bytes are decoded as UTF-8 only at the end.
     */
    private static String read(InputStream in, int count) throws Exception {
        byte[] data = new byte[count];
        for (int n = 0; n < count; )
            n += in.read(data, n, count - n);
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String history() {
        return Connection.getInstance().queue.textView.getText().toString();
    }

    /**
     * The counter label reads as "Rx: n, Tx: m", with n bytes received and m bytes sent.
     */
    private static String counters() {
        return AppRunner.<TextView>field("tv_rx_tx_counter").getText().toString();
    }

    @Test
    public void connectsSendsReceivesAndDisconnects() throws Exception {
        // Port 0 lets the system choose a free port, and the loopback address keeps the peer
        // local. The try-with-resources closes the server even when an assertion fails.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            start();
            setTcp("127.0.0.1", server.getLocalPort());
            menu("Connect");
            // accept blocks until the app connects, so getting past it already shows that Connect
            // opened a socket.
            Socket peer = server.accept();
            assertTrue(waitFor(() -> title().equals("Connected to 127.0.0.1:" + server.getLocalPort()), 3000));
            // Connect while connected changes nothing
            menu("Connect");
            // With a 300 ms timeout, a second accept that throws SocketTimeoutException shows that
            // the repeated Connect opened no second connection.
            server.setSoTimeout(300);
            assertThrows(SocketTimeoutException.class, server::accept);

            // The ending is typed as the escape text backslash-r backslash-n. The peer receives it
            // as CR LF, so "hello" plus the ending is 5 + 2 = 7 bytes.
            type("et_ending", "\\r\\n");
            type("et_command", "hello");
            click("Send");
            assertEquals("hello\r\n", read(peer.getInputStream(), 7));
            assertTrue(waitFor(() -> counters().equals("Rx: 0, Tx: 7"), 3000));
            // The first five characters of the echoed command carry a ForegroundColorSpan in the
            // queue's primary colour, which marks them as sent text.
            Spanned echo = (Spanned) Connection.getInstance().queue.textView.getText();
            assertEquals(Connection.getInstance().queue.primaryColor,
                    echo.getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());
            // History keeps the command as typed, without the ending.
            assertEquals("hello", Connection.getInstance().history.entries.lastElement());

            peer.getOutputStream().write("world".getBytes());
            assertTrue(waitFor(() -> counters().equals("Rx: 5, Tx: 7"), 3000));
            // Received text is appended after the echoed line, and Rx counts its 5 bytes.
            assertEquals("hello\r\nworld", history());

            // Closing only the peer side is enough: the app notices the end of the stream and
            // returns to the plain title with no user action.
            peer.close();
            assertTrue(waitFor(() -> title().equals("TCP Terminal"), 3000));
        }
    }

    @Test
    public void sendsAndShowsHex() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            start();
            // Both modes are changed on SettingsStore after start(), so the test depends on them
            // being read at send time and at display time.
            SettingsStore.get().input.dataMode = "data_mode_hex";
            SettingsStore.get().terminal.dataMode = "data_mode_hex";
            setTcp("127.0.0.1", server.getLocalPort());
            menu("Connect");
            Socket peer = server.accept();
            assertTrue(waitFor(() -> title().startsWith("Connected"), 3000));
            type("et_command", "68 69");
            click("Send");
            // Hex input "68 69" goes out as two bytes, which the peer reads as "hi".
            assertEquals("hi", read(peer.getInputStream(), 2));
            peer.getOutputStream().write("world".getBytes());
            // In hex terminal mode, sent and received bytes alike are shown as uppercase two-digit
            // hex, each followed by a space: 2 sent plus 5 received gives 7 groups.
            assertTrue(waitFor(() -> history().equals("68 69 77 6F 72 6C 64 "), 3000));
            menu("Disconnect");
            // Disconnect restores the title at once, so no waitFor is needed here.
            assertEquals("TCP Terminal", title());
        }
    }

    @Test
    public void reportsWhatFails() throws Exception {
        start();
        // Sending with no connection shows "Not connected", and both counters stay at zero.
        click("Send");
        assertTrue(waitFor(() -> dialog() != null, 3000));
        assertTrue(screen().contains("Not connected"));
        assertEquals("Rx: 0, Tx: 0", counters());
        click("OK");

        int closedPort;
        // Opening and then closing a server gives a port that has no listener, so the connect
        // below is refused.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = server.getLocalPort();
        }
        setTcp("127.0.0.1", closedPort);
        menu("Connect");
        assertTrue(waitFor(() -> dialog() != null, 6000));
        // The failure dialog names the exception class.
        assertTrue(screen().contains("ConnectException"));
        click("OK");
        // With pendingLabel cleared, a MainTask run by hand with argument 2 and then idle() must
        // not bring up a dialog again.
        assertNull(Connection.getInstance().pendingLabel);
        new MainTask(Connection.getInstance().mainHolder.main, 2).run();
        idle();
        assertNull(dialog());
    }

    @Test
    public void encodesTextHexAndEndings() {
        // The escaped ending is turned into CR LF and appended after the text.
        assertArrayEquals("hi\r\n".getBytes(), DataCodec.encode("hi", "\\r\\n", false));
        assertArrayEquals("hi".getBytes(), DataCodec.encode("hi", null, false));
        // An empty or null ending adds nothing. Text is encoded as UTF-8, so "é" gives two bytes.
        assertArrayEquals("é".getBytes(StandardCharsets.UTF_8), DataCodec.encode("é", "", false));
        assertArrayEquals(new byte[0], DataCodec.encode(null, null, false));
        // In hex mode, spaces are skipped, digits may be lower case and run together ("69ff" gives
        // 0x69 then 0xFF), and the ending is not appended.
        assertArrayEquals(new byte[] {0x68, 0x69, (byte) 0xFF}, DataCodec.encode(" 68 69ff ", "\\n", true));
        // what is not hex ends the bytes; an odd last digit is dropped
        assertArrayEquals(new byte[] {0x68}, DataCodec.encode("68 zz 69", null, true));
        assertArrayEquals(new byte[] {0x68}, DataCodec.encode("686", null, true));
    }
}
