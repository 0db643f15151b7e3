/*
 * Stores two rows of macro buttons in the "settings" preferences before start(), then presses the
 * buttons that are built and checks what each command list does. The effects checked are bytes
 * sent to a loopback peer, text put into the command field, a failed send part way through a list,
 * and recall of earlier commands. A second test parses and rewrites the same definition text
 * through ButtonList, ButtonConfig and CommandConfig without the UI, including text that needs
 * escaping.
 */
package com.callelin.tcpclient;

import static com.callelin.tcpclient.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.config.ButtonConfig;
import app.config.ButtonList;
import app.config.CommandConfig;
import app.connection.Connection;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MacroButtonsTest {
    /**
     * Strict JSON. A sends "hi" followed by a newline as text. B inserts "x", waits 10 ms, then
     * sends hex "41 42".
     */
    private static final String ROW_1 = "{\"buttons\": [{\"text\": \"A\", \"commands\": [{\"command\": \"send_text\", \"arguments\": [\"hi\\n\"]}]},"
            + " {\"text\": \"B\", \"commands\": [{\"command\": \"insert_text\", \"arguments\": [\"x\"]},"
            + " {\"command\": \"delay_ms\", \"arguments\": [\"10\"]}, {\"command\": \"send_hex\", \"arguments\": [\"41 42\"]}]}]}";
    /**
     * Keys and simple values are left unquoted, so the parser must accept that form. C beeps, gets
     * a delay of "soon" (not a number), inserts "ok", sends "c", and ends with one more insert.
     */
    private static final String ROW_2 = "{buttons: [{text: \"Up\", commands: [{command: \"recall_prev\"}]},"
            + " {text: \"Down\", commands: [{command: recall_next}]},"
            + " {text: \"C\", commands: [{command: beep}, {command: delay_ms, arguments: [soon]},"
            + " {command: insert_text, arguments: [ok]}, {command: send_text, arguments: [c]}, {command: insert_text, arguments: [skipped]}]}]}";

    private static String input() {
        return AppRunner.<EditText>field("et_command").getText().toString();
    }

    @Test
    public void runsStoredButtons() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("macros", ROW_1 + "\n" + ROW_2).commit();
        start();
        LinearLayout rows = field("ll_macro_buttons");
        assertEquals(2, rows.getChildCount());

        // Without a connection, C runs its insert before the send, so the field shows "ok". The
        // send then fails with "Not connected" and the last insert never runs, while the bad delay
        // did not stop the list.
        click("C");
        assertTrue(waitFor(() -> dialog() != null, 3000));
        assertTrue(screen().contains("Not connected"));
        assertEquals("ok", input());
        click("OK");

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            setTcp("127.0.0.1", server.getLocalPort());
            menu("Connect");
            DataInputStream peer = new DataInputStream(server.accept().getInputStream());
            assertTrue(waitFor(() -> title().startsWith("Connected"), 3000));
            // A sends 3 bytes ("hi" and a newline) and B sends hex "41 42" as "AB", 5 bytes in
            // all. readFully waits for all five, in order.
            byte[] received = new byte[5];
            click("A");
            type("et_command", "s");
            click("B");
            peer.readFully(received);
            assertEquals("hi\nAB", new String(received));
            // B's insert of "x" after the typed "s" leaves "sx" in the field.
            assertTrue(waitFor(() -> input().equals("sx"), 3000));

            SettingsStore.get().input.dataMode = "data_mode_hex";
            type("et_command", "");
            click("B");
            // In hex input mode the same insert of "x" shows up as its hex code "78".
            assertTrue(waitFor(() -> input().equals("78"), 3000));

            SettingsStore.get().input.dataMode = "data_mode_text";
            // Each command is awaited in history before the next is sent, so "two" is the newest
            // entry.
            for (String command : new String[] {"one", "two"}) {
                type("et_command", command);
                click("Send");
                assertTrue(waitFor(() -> Connection.getInstance().history.entries.contains(command), 3000));
            }
            // Up steps back from the newest entry ("two", then "one"). Down steps forward again,
            // and stepping past the newest entry gives an empty field.
            for (String[] step : new String[][] {{"Up", "two"}, {"Up", "one"}, {"Down", "two"}, {"Down", ""}}) {
                click(step[0]);
                assertTrue(step[0] + " " + step[1], waitFor(() -> input().equals(step[1]), 3000));
            }
        }
    }

    @Test
    public void readsAndWritesConfigText() {
        ButtonList list = ButtonList.parse(ROW_2);
        assertEquals(3, list.buttons.size());
        ButtonConfig c = list.buttons.get(2);
        assertEquals("C", c.text);
        assertEquals("beep", c.commands.get(0).command);
        // A command with no arguments key gets an empty list, not null. The unquoted "soon" is
        // kept as a string.
        assertTrue(c.commands.get(0).arguments.isEmpty());
        assertEquals("soon", c.commands.get(1).arguments.get(0));

        ButtonConfig odd = new ButtonConfig();
        // Commas, quotes, brackets, braces, a colon and a backslash in the label, plus a comma, a
        // tab and CR LF in an argument, must all survive toString then parse unchanged.
        odd.text = "a, \"b\" [c] {d}: \\e";
        odd.commands.add(new CommandConfig("send_text", new Vector<>(Arrays.asList("x,\ty\r\n"))));
        ButtonList written = new ButtonList();
        written.buttons.add(odd);
        // A button left at its defaults has to round-trip as well.
        written.buttons.add(new ButtonConfig());
        String text = written.toString();
        ButtonList read = ButtonList.parse(text);
        assertEquals(text, read.toString());
        assertEquals(odd.text, read.buttons.get(0).text);
        assertEquals("x,\ty\r\n", read.buttons.get(0).commands.get(0).arguments.get(0));

        // With keys missing, the label defaults to "button" and the command list is empty.
        ButtonConfig empty = ButtonConfig.parse("{}");
        assertEquals("button", empty.text);
        assertTrue(empty.commands.isEmpty());
        assertTrue(ButtonList.parse("{}").buttons.isEmpty());
        // Line breaks inside values are escaped, so a written list stays on one line, matching the
        // one-row-per-line form of the stored value.
        assertFalse(text.contains("\n"));
    }
}
