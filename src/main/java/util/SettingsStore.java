/*
 * Lazily builds the shared Settings from the "settings" preferences file, using a default for each
 * missing key, and save writes every field back under the same keys. Both need AppUi's activity,
 * because the preferences are taken from it.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.ButtonList;

import com.callelin.tcpclient.Settings;

import ui.AppUi;

/**
 * Keeps the one Settings object, loaded from SharedPreferences on first use and saved back after
 * each change. Macro rows are stored as ButtonList text, one row a line.
 */
public final class SettingsStore {
    public static Settings settings;

    public static Settings get() {
        // Loaded only once; later calls return the same object until settings is set back to null.
        if (settings == null) {
            SharedPreferences prefs = preferences();
            Settings s = new Settings();
            s.terminal.showCounters = prefs.getBoolean("terminal_counter", true);
            s.terminal.echo = prefs.getBoolean("terminal_echo", true);
            s.terminal.dataMode = prefs.getString("terminal_data_mode", "data_mode_text");
            s.terminal.maxLength = prefs.getInt("terminal_buffer_size", 10000);
            s.terminal.textSize = prefs.getInt("terminal_text_size", 14);
            s.input.textSize = prefs.getInt("input_text_size", 14);
            s.input.dataMode = prefs.getString("input_data_mode", "data_mode_text");
            // The default is the two characters backslash and n, not a line feed.
            s.input.ending = prefs.getString("input_ending", "\\n");
            s.sessionOptions.clientMode = prefs.getBoolean("tcp_client", true);
            s.sessionOptions.host = prefs.getString("tcp_host", "");
            s.sessionOptions.port = prefs.getInt("tcp_port", 8080);
            // Empty pieces are skipped: the one from the default empty string, and the trailing
            // one left by the line feed that save puts after every row.
            for (String row : prefs.getString("macros", "").split("\n"))
                if (!row.isEmpty())
                    s.macros.lists.add(ButtonList.parse(row));
            s.theme = prefs.getString("theme", "Light");
            s.themeMode = prefs.getString("theme_mode", "themeModeDefault");
            s.language = prefs.getString("language", "appLanguageCodeDefault");
            settings = s;
        }
        return settings;
    }

    public static void save() {
        // Calling get() first means a save before any load still writes a full set of values.
        Settings s = get();
        StringBuilder macros = new StringBuilder();
        // A row whose text held a line feed would be read back as two rows.
        for (ButtonList row : s.macros.lists)
            macros.append(row).append('\n');
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so this returns without waiting for the disk.
        preferences().edit()
                .putBoolean("terminal_counter", s.terminal.showCounters)
                .putBoolean("terminal_echo", s.terminal.echo)
                .putString("terminal_data_mode", s.terminal.dataMode)
                .putInt("terminal_buffer_size", s.terminal.maxLength)
                .putInt("terminal_text_size", s.terminal.textSize)
                .putInt("input_text_size", s.input.textSize)
                .putString("input_data_mode", s.input.dataMode)
                .putString("input_ending", s.input.ending)
                .putBoolean("tcp_client", s.sessionOptions.clientMode)
                .putString("tcp_host", s.sessionOptions.host)
                .putInt("tcp_port", s.sessionOptions.port)
                .putString("macros", macros.toString())
                .putString("theme", s.theme)
                .putString("theme_mode", s.themeMode)
                .putString("language", s.language)
                .apply();
    }

    private static SharedPreferences preferences() {
        return AppUi.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
