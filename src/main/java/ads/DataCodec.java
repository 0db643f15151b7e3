/*
 * Turns the command input's text into the bytes to send, in text or in hex mode.
 */
package ads;

import core.AdManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class DataCodec {
    public static AdManager adManager;

    /**
     * Hex mode reads pairs of hex digits, spaces allowed, up to the first character that is not
     * one; an odd last digit is dropped. Text mode gives the UTF-8 bytes of text followed by the
     * unescaped ending, when there is one. Never returns null.
     */
    public static byte[] encode(String text, String ending, boolean hex) {
        // Null text counts as empty, so hex mode gives no bytes and text mode gives only the
        // ending.
        if (text == null)
            text = "";
        if (!hex) {
            // The ending is added only in text mode, and hex mode ignores it. For example, "AT"
            // with the ending \r\n gives the four bytes A, T, CR and LF.
            if (ending != null)
                text += ViewBinder.unescape(ending);
            return text.getBytes(StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // high holds the first digit of a pair, or -1 while none is waiting. For example, "0a 1"
        // writes 10 and leaves 1 waiting, so that 1 is dropped.
        int high = -1;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c))
                continue;
            int digit = Character.digit(c, 16);
            // A non-hex character ends the input: "4g1" gives no bytes, since 4 was still waiting
            // for its pair.
            if (digit < 0)
                break;
            if (high < 0) {
                high = digit;
            } else {
                out.write(high * 16 + digit);
                high = -1;
            }
        }
        return out.toByteArray();
    }
}
