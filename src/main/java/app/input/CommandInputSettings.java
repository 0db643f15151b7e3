/*
 * Plain fields for the command input, edited through CommandInputListener and TextChangeCallback.
 */
package app.input;

public final class CommandInputSettings {
    public int textSize;
    // "data_mode_text" or "data_mode_hex"
    public String dataMode;
    // the line ending typed after the command, with escapes such as \r\n
    public String ending;
}
