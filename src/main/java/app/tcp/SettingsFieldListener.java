package app.tcp;

import app.binding.TextFieldBinding;
import app.connection.SessionOptions;

/**
 * Binds one SessionOptions field to a view: kind 0 is enabled, 1 is terminator, and any other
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
                try {
                    final SessionOptions settings = (SessionOptions) screen.state;
                    settings.enabled = Boolean.parseBoolean(value);
                    // Refreshes the address and port labels to match the flag just written.
                    screen.applyAddressMode(((SessionOptions) owner.state).enabled);
                } catch (Exception error) {}
                break;
            }
            case 1: {
                final TcpSettingsScreen screen = owner;
                final SessionOptions settings = (SessionOptions) screen.state;
                settings.terminator = value;
                break;
            }
            default: {
                final TcpSettingsScreen screen = owner;
                final SessionOptions settings = (SessionOptions) screen.state;
                try {
                    // Text that is not a whole number, including empty text, falls back to port
                    // 8080. No range check is made, so 0 or 70000 are stored as typed.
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
        final String text;
        switch (kind) {
            case 0: {
                final TcpSettingsScreen screen = owner;
                final SessionOptions settings = (SessionOptions) screen.state;
                // Concatenation yields "true" or "false" here, and "null" for a null terminator in
                // the next case.
                text = "" + settings.enabled;
                break;
            }
            case 1: {
                final TcpSettingsScreen screen = owner;
                final SessionOptions settings = (SessionOptions) screen.state;
                text = "" + settings.terminator;
                break;
            }
            default: {
                final TcpSettingsScreen screen = owner;
                final SessionOptions settings = (SessionOptions) screen.state;
                text = "" + settings.port;
                break;
            }
        }
        return text;
    }
}
