/*
 * Sent commands in order, plus a browsing position; with three entries, index 3 shows none.
 */
package util;

import java.util.Vector;

/**
 * The commands sent with Send; index is the one shown, entries.size() when none is.
 */
public final class CommandHistory {
    public final Vector<String> entries = new Vector<>();
    public int index;
}
