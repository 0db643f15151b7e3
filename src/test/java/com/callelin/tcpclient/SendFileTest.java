/*
 * Writes a temporary file and connects to a loopback peer. It then chooses Send file from the menu
 * and uses pick() to hand the file's Uri back as the picker result. The first test checks that the
 * peer gets every byte, that a success dialog names the file, that the connection stays open, and
 * that the terminal and Tx counter show the sent data. The second test covers sending while not
 * connected and picking a Uri that cannot be read.
 */
package com.callelin.tcpclient;

import static com.callelin.tcpclient.AppRunner.*;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.connection.Connection;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.AppUi;

@RunWith(RobolectricTestRunner.class)
public class SendFileTest {

    @Test
    public void sendsAPickedFile() throws Exception {
        // Repeating a to z gives 3000 bytes with a visible pattern, so a dropped or shifted byte
        // fails the array compare.
        byte[] content = new byte[3000];
        for (int i = 0; i < content.length; ++i)
            content[i] = (byte) ('a' + i % 26);
        File file = File.createTempFile("notes", ".txt");
        Files.write(file.toPath(), content);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            start();
            setTcp("127.0.0.1", server.getLocalPort());
            menu("Connect");
            Socket peer = server.accept();
            assertTrue(waitFor(() -> title().startsWith("Connected"), 3000));

            menu("Send file");
            // peekNextStartedActivityForResult reads the picker intent without consuming it. The
            // picker asks for content of any type.
            Intent picker = shadowOf(AppUi.getActivity()).peekNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            assertEquals("*/*", picker.getType());
            pick(Uri.fromFile(file));
            byte[] received = new byte[3000];
            // readFully blocks until all 3000 bytes have arrived.
            new DataInputStream(peer.getInputStream()).readFully(received);
            assertArrayEquals(content, received);
            assertTrue(waitFor(() -> dialog() != null, 3000));
            // The dialog names the file, and the title shows that the connection is still up
            // afterwards.
            assertTrue(screen().contains("File " + file.getName() + " sent"));
            assertTrue(title().startsWith("Connected"));
            assertEquals(new String(content), Connection.getInstance().queue.textView.getText().toString());
            // The Tx count is shown with a thousands separator, so 3000 bytes reads as "3,000".
            assertEquals("Rx: 0, Tx: 3,000", AppRunner.<TextView>field("tv_rx_tx_counter").getText().toString());
        } finally {
            // Runs even when an assertion fails, so the temporary file never outlives the test.
            file.delete();
        }
    }

    @Test
    public void reportsWhatCannotBeSent() throws Exception {
        File file = File.createTempFile("notes", ".txt");
        start();
        menu("Send file");
        // The file exists but nothing is connected, so the error is "Not connected".
        pick(Uri.fromFile(file));
        assertTrue(waitFor(() -> dialog() != null, 3000));
        assertTrue(screen().contains("Not connected"));
        click("OK");

        menu("Send file");
        // Appending ".gone" names a file that does not exist. Its error is checked at once,
        // without waitFor.
        pick(Uri.fromFile(new File(file.getPath() + ".gone")));
        assertTrue(screen().contains("Cannot read the input file"));
        click("OK");

        menu("Send file");
        // A mailto Uri is not readable as a file either and gives the same message.
        pick(Uri.parse("mailto:nobody"));
        assertTrue(screen().contains("Cannot read the input file"));
        file.delete();
    }
}
