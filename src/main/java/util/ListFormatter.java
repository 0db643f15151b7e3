/*
 * Converts between bytes and display text: hexadecimal, UTF-8 encoding, strict UTF-8 decoding,
 * grouped counts and comma-separated lists.
 */
package util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class ListFormatter {

    // "68 69" for the bytes of "hi"
    public static String toHex(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            if (text.length() > 0)
                text.append(' ');
            // Masking with 0xFF keeps negative bytes from sign-extending, so -1 prints as FF.
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    public static byte[] encodeText(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Null when the bytes are not UTF-8 text, or hold control characters other than tab, line
     * feed and carriage return.
     */
    public static String toText(byte[] data) {
        String text;
        try {
            // A decoder from newDecoder reports malformed input instead of replacing it, so a
            // stray 0x80 byte ends in the catch below; empty data gives an empty string.
            text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (Character.isISOControl(c) && c != '\t' && c != '\n' && c != '\r')
                return null;
        }
        return text;
    }

    // 1234567 gives "1,234,567"
    public static String formatCount(long count) {
        // Locale.US fixes the comma as the grouping separator, whatever the device locale.
        return String.format(Locale.US, "%,d", count);
    }

    public static String join(String[] items) {
        // Items are joined as they are: {"a", "b"} gives "a, b", and an empty array gives an empty
        // string.
        return String.join(", ", items);
    }
}
