/*
 * Collects "key": value items in insertion order and joins them into one object text. Values are
 * rendered recursively: a Vector becomes a bracketed list of its items' texts, strings are quoted,
 * and anything else goes through String.valueOf.
 */
package ads;

import java.util.Vector;

/**
 * Writes the config text that ViewBinder reads: {"key": value, ...}, strings quoted with
 * escapes, lists in brackets.
 */
public final class ConfigWriter {
    public final Vector<String> items;

    public ConfigWriter(int capacity) {
        items = new Vector<>(capacity);
    }

    public void put(String key, Object value) {
        items.add(quote(key) + ": " + text(value));
    }

    public String build() {
        return "{" + String.join(", ", items) + "}";
    }

    private static String text(Object value) {
        if (value instanceof String)
            return quote((String) value);
        if (value instanceof Vector) {
            Vector<String> texts = new Vector<>();
            for (Object item : (Vector<?>) value)
                texts.add(text(item));
            return "[" + String.join(", ", texts) + "]";
        }
        // Numbers and booleans stay bare, such as 12 or true, and a null value gives null
        // unquoted.
        return String.valueOf(value);
    }

    private static String quote(String s) {
        // Backslashes are doubled first, so the backslashes added later for quotes and control
        // characters are not doubled again.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                .replace("\r", "\\r").replace("\t", "\\t") + "\"";
    }
}
