/*
 * Binds the main screen's line ending field to the ending kept in that screen's command input
 * settings. The value is stored as typed, escapes included.
 */
package callback;

import app.binding.TextFieldBinding;

import com.callelin.tcpclient.cv.CvMain;

/**
 * Kind 13: the line ending field of the main screen, kept in the command input settings.
 */
public final class TextChangeCallback implements TextFieldBinding {
    public final int kind;
    public final CvMain main;

    public TextChangeCallback(int kind, CvMain main) {
        this.kind = kind;
        this.main = main;
    }

    @Override
    public void setValue(String value) {
        main.settings.input.ending = value;
    }

    @Override
    public String getValue() {
        return main.settings.input.ending;
    }
}
