/*
 * Static helpers for the settings screens: a small parser for the config text (split into items,
 * strip the outer braces or brackets, look up a key), escape handling, colour and size helpers,
 * and binders that connect views to TextFieldBinding objects. Each binder sets the view from
 * getValue first and then installs its listener. Every user change is passed to setValue and
 * followed at once by SettingsStore.save, so a binding's setValue only has to update the settings
 * object in memory.
 */
package ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.binding.TextFieldBinding;

import com.callelin.tcpclient.R;

import java.util.Arrays;
import java.util.Vector;

import ui.AppUi;
import util.SettingsStore;

/**
 * Reads the config text that ConfigWriter writes, and binds views to settings.
 */
public final class ViewBinder {

    /**
     * Splits at the commas that stand outside quotes, braces and brackets, and trims each item.
     * Empty text gives no item.
     */
    public static String[] splitItems(String text) {
        Vector<String> items = new Vector<>();
        // Checked first, so blank text gives an empty array rather than one empty item.
        if (text.trim().isEmpty())
            return new String[0];
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            // Inside quotes a backslash skips the next character, so an escaped quote does not end
            // the string, and a comma inside a string never splits.
            if (quoted) {
                if (c == '\\')
                    ++i;
                else if (c == '"')
                    quoted = false;
            } else if (c == '"') {
                quoted = true;
            } else if (c == '{' || c == '[') {
                ++depth;
            } else if (c == '}' || c == ']') {
                --depth;
            } else if (c == ',' && depth == 0) {
                items.add(text.substring(start, i).trim());
                start = i + 1;
            }
        }
        // The text after the last comma is always added; "a, [b, c]" gives "a" and "[b, c]".
        items.add(text.substring(start).trim());
        return items.toArray(new String[0]);
    }

    public static String stripBraces(String text) {
        return strip(text, '{', '}');
    }

    public static String stripBrackets(String text) {
        return strip(text, '[', ']');
    }

    private static String strip(String text, char open, char close) {
        text = text.trim();
        // Both ends must match and the text must have at least two characters; otherwise it comes
        // back trimmed but unchanged, so "{x" stays as it is.
        if (text.length() >= 2 && text.charAt(0) == open && text.charAt(text.length() - 1) == close)
            return text.substring(1, text.length() - 1);
        return text;
    }

    /**
     * Finds the item "key": value. A quoted value is given unquoted and unescaped, any other as it
     * stands.
     */
    public static String getValue(String[] items, String key, String defaultValue) {
        for (String item : items) {
            // For a key that starts with a quote, the colon is the one right after the closing
            // quote, so a colon inside the key does not count. In "\"port\": 23" the colon is at
            // 6. If "\": is absent, -1 + 1 gives 0 and the item is skipped.
            int colon = item.startsWith("\"") ? item.indexOf("\":") + 1 : item.indexOf(':');
            // Quotes are removed from the key text before comparing, so a key matches whether or
            // not it is quoted. The first matching item wins.
            if (colon <= 0 || !key.equals(item.substring(0, colon).trim().replace("\"", "")))
                continue;
            String value = item.substring(colon + 1).trim();
            // Only a value quoted at both ends is unquoted. Lists, objects, numbers and booleans
            // come back as raw text for the caller to parse further.
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
                return unescape(value.substring(1, value.length() - 1));
            return value;
        }
        return defaultValue;
    }

    // \n, \r, \t, \0 and a backslash before any other character, which stands for that character
    public static String unescape(String text) {
        if (text == null)
            return null;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            // A backslash as the last character has nothing after it and is kept as it is.
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                switch (c) {
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 't': c = '\t'; break;
                    case '0': c = '\0'; break;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    public static int getThemeColor(Context context, int attribute) {
        TypedArray values = context.obtainStyledAttributes(new int[] {attribute});
        // Gray is the fallback when the theme does not define the attribute. recycle hands the
        // TypedArray back to the system and must come after reading.
        int color = values.getColor(0, Color.GRAY);
        values.recycle();
        return color;
    }

    // ratio of the first colour, the rest of the second
    public static int blendColors(int first, int second, float ratio) {
        // Each channel, alpha included, is mixed separately and rounded. With a ratio of 0.25 and
        // reds of 200 and 40, red is 50 + 30 = 80.
        float other = 1 - ratio;
        return Color.argb(
                Math.round(Color.alpha(first) * ratio + Color.alpha(second) * other),
                Math.round(Color.red(first) * ratio + Color.red(second) * other),
                Math.round(Color.green(first) * ratio + Color.green(second) * other),
                Math.round(Color.blue(first) * ratio + Color.blue(second) * other));
    }

    public static int dpToPx(float dp) {
        // density is pixels per dp, 2.0 on a 320 dpi screen, so 8 dp gives 16 px there.
        return Math.round(dp * AppUi.getActivity().getResources().getDisplayMetrics().density);
    }

    // The field starts from the binding's value; each change is handed on, then saved.
    public static void bindText(EditText field, final TextFieldBinding binding) {
        // The text is set before the watcher is added, so the starting value is not written back
        // or saved.
        field.setText(binding.getValue());
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saving runs on every keystroke, so setValue must cope with partial input such as
                // an empty or half-typed number.
                binding.setValue(s.toString());
                SettingsStore.save();
            }
        });
    }

    // checked is the value "true"
    public static void bindCheck(CompoundButton button, final TextFieldBinding binding) {
        // parseBoolean is true only for "true" in any case, so null or any other text leaves the
        // button unchecked; the state is set before the listener, so it is not saved.
        button.setChecked(Boolean.parseBoolean(binding.getValue()));
        button.setOnCheckedChangeListener((view, checked) -> {
            binding.setValue("" + checked);
            SettingsStore.save();
        });
    }

    public static void bindRadio(CompoundButton button, TextFieldBinding binding) {
        // A radio button is bound the same way, with its checked state stored as "true" or
        // "false".
        bindCheck(button, binding);
    }

    /**
     * The appbase_et_drop_down field of ll shows the name of the chosen value; a click offers the
     * names, and the one picked is handed on as its value, then saved.
     */
    public static void setupDropDown(LinearLayout ll, final String title, final String[] values,
            final String[] names, final TextFieldBinding listener) {
        final EditText field = ll.findViewById(R.id.appbase_et_drop_down);
        // A stored value that is not among values shows as its own raw text, because indexOf gives
        // -1.
        int chosen = Arrays.asList(values).indexOf(listener.getValue());
        field.setText(chosen < 0 ? listener.getValue() : names[chosen]);
        field.setOnClickListener(view -> new AlertDialog.Builder(AppUi.getActivity())
                .setTitle(title)
                .setItems(names, (dialog, which) -> {
                    field.setText(names[which]);
                    listener.setValue(values[which]);
                    SettingsStore.save();
                })
                .show());
    }

    public static boolean isLightTheme(Context context, String theme) {
        // A theme missing from the light list, null included, counts as dark.
        return Arrays.asList(getThemeNames(context, 'l')).contains(theme);
    }

    // 'l' the light themes, any other kind the dark ones
    public static String[] getThemeNames(Context context, char kind) {
        return context.getResources().getStringArray(kind == 'l' ? R.array.themes_light : R.array.themes_dark);
    }
}
