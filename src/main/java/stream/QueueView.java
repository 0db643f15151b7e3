/*
 * Each write copies the given slice, turns it into one coloured span, appends it to textView,
 * drops the oldest characters beyond maxLength, and posts scrollTask to run after the append.
 */
package stream;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Arrays;

import util.ListFormatter;

/**
 * The terminal history: bytes are appended to textView as text, or as hex pairs in hexMode, and
 * the oldest text beyond maxLength characters is dropped.
 */
public final class QueueView {
    public TextView textView;
    public Runnable scrollTask;
    public boolean hexMode;
    public int maxLength;
    public int primaryColor;
    public int secondaryColor;

    /**
     * Appends in colour; bytes that cannot show as text show as hex pairs in otherColour.
     */
    public void write(byte[] data, int offset, int count, int colour, int otherColour) {
        // Copying first means toText and toHex see only the slice, however large the caller's
        // buffer is.
        byte[] bytes = Arrays.copyOfRange(data, offset, offset + count);
        String text = hexMode ? null : ListFormatter.toText(bytes);
        if (text == null) {
            // The trailing space keeps successive hex writes apart.
            text = ListFormatter.toHex(bytes) + " ";
            // In hex mode the hex text keeps the normal colour; only bytes that fail to show as
            // text get otherColour.
            if (!hexMode)
                colour = otherColour;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(colour), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(span);
        // With maxLength 100 and 130 characters, the first 30 are deleted; a maxLength of 0 or
        // below never trims.
        int excess = textView.length() - maxLength;
        if (maxLength > 0 && excess > 0)
            textView.getEditableText().delete(0, excess);
        textView.post(scrollTask);
    }
}
