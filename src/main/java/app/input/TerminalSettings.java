/*
 * Plain fields for the terminal display, read and written as strings through TerminalListener.
 */
package app.input;

public final class TerminalSettings {
    public boolean showCounters;
    public boolean echo;
    // "data_mode_text" or "data_mode_hex"
    public String dataMode;
    // history length in characters, the buffer size field
    public int maxLength;
    public int textSize;
}
