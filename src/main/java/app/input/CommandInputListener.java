/*
 * Maps the command input settings to strings for the view binders, always working on the object
 * the screen holds in state, which must be a CommandInputSettings. Booleans pass as "true" or
 * "false", so the hex radio's value is simply whether dataMode is the hex mode.
 */
package app.input;

import app.binding.TextFieldBinding;
import app.tcp.TcpSettingsScreen;

/**
 * Binds one field of the command input settings: kind 0 the font size, 1 the hex mode radio.
 */
public final class CommandInputListener implements TextFieldBinding {
    public final TcpSettingsScreen screen;
    public final int kind;

    public CommandInputListener(TcpSettingsScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void setValue(String value) {
        CommandInputSettings settings = (CommandInputSettings) screen.state;
        switch (kind) {
            case 0:
                // text that is not a whole number keeps the size as it was
                try {
                    // Any text that does not parse as an int leaves textSize unchanged, so
                    // clearing the field while typing keeps the last valid size.
                    settings.textSize = Integer.parseInt(value);
                } catch (NumberFormatException error) {
                }
                break;
            default:
                // Any value but "true" chooses text mode.
                settings.dataMode = Boolean.parseBoolean(value) ? "data_mode_hex" : "data_mode_text";
                break;
        }
    }

    @Override
    public String getValue() {
        CommandInputSettings settings = (CommandInputSettings) screen.state;
        return kind == 0 ? "" + settings.textSize : "" + "data_mode_hex".equals(settings.dataMode);
    }
}
