/*
 * The root of all stored settings. The nested settings objects are final and built once, so other
 * code can keep references to them. theme, themeMode and language are plain strings that
 * BaseActivity reads when the activity is created.
 */
package com.callelin.tcpclient;

import app.config.ButtonList;
import app.connection.SessionOptions;
import app.input.CommandInputSettings;
import app.input.TerminalSettings;

import java.util.Vector;

/**
 * All settings of the app, loaded and saved by util.SettingsStore.
 */
public final class Settings {
    public final TerminalSettings terminal = new TerminalSettings();
    public final CommandInputSettings input = new CommandInputSettings();
    public final SessionOptions sessionOptions = new SessionOptions();
    public final Macros macros = new Macros();
    public String theme;
    public String themeMode;
    public String language;

    public static final class Macros {
        // one row of macro buttons each
        public final Vector<ButtonList> lists = new Vector<>();
    }
}
