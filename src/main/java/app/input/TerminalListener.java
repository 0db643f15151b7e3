/*
 * Maps the terminal settings held in the screen's state, which must be a TerminalSettings, to
 * strings for the view binders. Numbers pass as their decimal text, and the flags and the hex
 * radio pass as "true" or "false".
 */
package app.input;

import app.binding.TextFieldBinding;
import app.tcp.TcpSettingsScreen;

/**
 * Binds one field of the terminal settings: kind 0 the font size, 1 local echo, 2 the Rx/Tx
 * counter, 3 the buffer size, 4 the hex display radio.
 */
public final class TerminalListener implements TextFieldBinding {
    public final TcpSettingsScreen screen;
    public final int kind;

    public TerminalListener(TcpSettingsScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void setValue(String value) {
        TerminalSettings settings = (TerminalSettings) screen.state;
        // text that is not a whole number keeps the size as it was
        try {
            switch (kind) {
                case 0: settings.textSize = Integer.parseInt(value); break;
                case 1: settings.echo = Boolean.parseBoolean(value); break;
                case 2: settings.showCounters = Boolean.parseBoolean(value); break;
                case 3: settings.maxLength = Integer.parseInt(value); break;
                default:
                    // Any value but "true" chooses text display.
                    settings.dataMode = Boolean.parseBoolean(value) ? "data_mode_hex" : "data_mode_text";
                    break;
            }
        } catch (NumberFormatException error) {
        }
    }

    @Override
    public String getValue() {
        TerminalSettings settings = (TerminalSettings) screen.state;
        switch (kind) {
            case 0: return "" + settings.textSize;
            case 1: return "" + settings.echo;
            case 2: return "" + settings.showCounters;
            case 3: return "" + settings.maxLength;
            // Reports whether dataMode is the hex mode, which sets the radio's checked state.
            default: return "" + "data_mode_hex".equals(settings.dataMode);
        }
    }
}
