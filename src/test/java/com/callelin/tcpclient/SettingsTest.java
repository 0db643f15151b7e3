/*
 * Walks the Settings screens by clicking labels and typing into fields. It checks the effects on
 * the main screen after Back and idle(), and checks that the values are still in SettingsStore
 * after a fresh start(). It covers the theme, the language, options reported as unavailable, the
 * TCP fields, command input, and terminal options. The terminal options are buffer size, the
 * counter, and hex display.
 */
package com.callelin.tcpclient;

import static com.callelin.tcpclient.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.connection.Connection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.AppUi;
import util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Resolves the platform isLightTheme attribute on the current activity's theme; any nonzero
     * data counts as light.
     */
    private static boolean lightTheme() {
        TypedValue value = new TypedValue();
        AppUi.getActivity().getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void themeLanguageAndMissingOptions() {
        start();
        menu("Settings");
        assertTrue(screen().contains("Light theme"));
        click("Macro buttons");
        // Options that this build lacks answer with a dialog instead of opening a screen.
        assertTrue(screen().contains("not available in this version"));
        click("OK");

        // Clicking the current value "Default" opens its choices, and picking Dark applies at
        // once.
        click("Default");
        click("Dark");
        assertFalse(lightTheme());
        menu("Settings");
        // After Dark is picked the theme row no longer reads "Default", so this click reaches the
        // language row.
        click("Default");
        click("en - English");
        assertEquals("en", AppUi.getActivity().getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A new start() must bring back both choices from storage.
        start();
        assertFalse(lightTheme());
        assertEquals("en", SettingsStore.get().language);
    }

    @Test
    public void subScreens() {
        start();
        menu("Settings");
        click("TCP");
        String tcp = screen();
        // In client role the IP field starts empty, the port starts at 8080, and the role radio
        // group is hidden.
        assertTrue(tcp.contains("TCP client\nRemote IP address\n[et_remote_ip_address: ]\nRemote port\n[et_port: 8080]"));
        assertEquals(View.GONE, field("rg_this_device_role").getVisibility());
        type("et_remote_ip_address", "127.0.0.1");
        // Text that is not a number leaves the stored port at 8080.
        type("et_port", "x");
        assertEquals(8080, SettingsStore.get().sessionOptions.port);
        click("Settings");

        click("Command input");
        assertEquals("Settings -> Command input", title());
        type("et_font_size", "18");
        click("Hex");
        click("Settings");

        click("Terminal");
        assertEquals("Settings -> Terminal", title());
        click("Packet delimiters");
        assertTrue(screen().contains("not available in this version"));
        click("OK");
        type("et_font_size", "20");
        type("et_buffer_size", "5");
        click("Rx/Tx counter");
        // Text is put in before leaving Settings, so that the new buffer size of 5 can be seen
        // trimming it.
        Connection.getInstance().queue.textView.setText("0123456789");
        click("Settings");
        AppUi.getActivity().onBackPressed();
        // The changes show on the main screen only after Back and idle().
        idle();
        assertEquals(View.GONE, field("tv_rx_tx_counter").getVisibility());
        // A buffer of 5 keeps the last 5 characters: "0123456789" becomes "56789".
        assertEquals("56789", Connection.getInstance().queue.textView.getText().toString());
        // Sizes are set in sp, so the expected pixel size is the sp value times scaledDensity, for
        // example 20 times the density.
        assertEquals(20 * AppUi.getActivity().getResources().getDisplayMetrics().scaledDensity,
                AppRunner.<TextView>field("tv_history").getTextSize(), 0.01);
        EditText command = field("et_command");
        assertEquals(18 * AppUi.getActivity().getResources().getDisplayMetrics().scaledDensity, command.getTextSize(), 0.01);
        // Hex input hides the ending field and switches the hint to a hex example.
        assertEquals(View.GONE, field("et_ending").getVisibility());
        assertEquals("Type hex bytes, e.g. 0D 0A", command.getHint().toString());

        menu("Settings");
        click("Terminal");
        click("Hex");
        click("Settings");
        AppUi.getActivity().onBackPressed();
        idle();
        // Switching the terminal to hex clears what was shown.
        assertEquals("", Connection.getInstance().queue.textView.getText().toString());

        start();
        // Every value set above must come back from storage after the new start().
        Settings settings = SettingsStore.get();
        assertEquals("127.0.0.1", settings.sessionOptions.host);
        assertEquals("data_mode_hex", settings.input.dataMode);
        assertEquals(18, settings.input.textSize);
        assertEquals(20, settings.terminal.textSize);
        assertEquals(5, settings.terminal.maxLength);
        assertFalse(settings.terminal.showCounters);
        assertEquals("data_mode_hex", settings.terminal.dataMode);
    }
}
