/*
 * Adapter between view bindings and the SessionOptions held in a TcpSettingsScreen's state.
 * setValue parses the view's string into the selected field, and getValue renders that field back
 * as text. Setting clientMode also calls the screen's applyAddressMode, so the address and port
 * views follow the role as soon as the client radio changes.
 */
package app.tcp;

import app.binding.TextFieldBinding;
import app.connection.SessionOptions;

/**
 * Binds one SessionOptions field to a view: kind 0 is clientMode, 1 is host, and any other
 * value is port. The owner's state must be a SessionOptions.
 */
public final class SettingsFieldListener implements TextFieldBinding
{
    public final int kind;
    public final TcpSettingsScreen owner;

    public SettingsFieldListener(TcpSettingsScreen owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void setValue(String value)
    {
        switch (kind) {
            case 0: {
                final TcpSettingsScreen screen = owner;
                // Any exception here is swallowed and leaves the field unchanged, including a
                // ClassCastException when state is not a SessionOptions.
                try {
                    final SessionOptions settings = (SessionOptions) screen.state;
                    // parseBoolean never throws; only "true" in any letter case gives true, so
                    // "TRUE" yields true and "yes" yields false.
                    settings.clientMode = Boolean.parseBoolean(value);
                    screen.applyAddressMode(settings.clientMode);
                } catch (Exception error) {}
                break;
            }
            case 1: {
                final TcpSettingsScreen screen = owner;
                // Unlike the clientMode branch, a failed cast here is not caught and propagates to
                // the binding's caller.
                final SessionOptions settings = (SessionOptions) screen.state;
                settings.host = value;
                break;
            }
            default: {
                final TcpSettingsScreen screen = owner;
                final SessionOptions settings = (SessionOptions) screen.state;
                try {
                    // A non-numeric value such as "abc" falls back to port 8080. Numbers are
                    // stored without a range check, so "70000" is kept as 70000.
                    settings.port = Integer.parseInt(value);
                } catch (NumberFormatException error) {
                    settings.port = 8080;
                }
                break;
            }
        }
    }

    @Override
    public String getValue()
    {
        // Assigned exactly once in every branch, so each kind returns a string.
        final String text;
        switch (kind) {
            case 0: {
                final TcpSettingsScreen screen = owner;
                final SessionOptions settings = (SessionOptions) screen.state;
                // Concatenation yields "true" or "false" here, and "null" for a null host in
                // the next case.
                text = "" + settings.clientMode;
                break;
            }
            case 1: {
                final TcpSettingsScreen screen = owner;
                final SessionOptions settings = (SessionOptions) screen.state;
                text = "" + settings.host;
                break;
            }
            default: {
                final TcpSettingsScreen screen = owner;
                final SessionOptions settings = (SessionOptions) screen.state;
                // The int port is rendered as decimal text, for example 8080 becomes "8080".
                text = "" + settings.port;
                break;
            }
        }
        return text;
    }
}
