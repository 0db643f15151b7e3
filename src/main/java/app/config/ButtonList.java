/*
 * Reads buttons from the value under the buttons key, parsing each item in order with
 * ButtonConfig.parse. toString writes the list back under that same key.
 */
package app.config;

import ads.ConfigWriter;
import ads.ViewBinder;

import java.util.Vector;

// ButtonList - a list of ButtonConfig

public final class ButtonList {
    public final Vector<ButtonConfig> buttons = new Vector<>();

    public static ButtonList parse(String conf) {
        String[] buttons;
        ButtonList bl;

        conf = ViewBinder.stripBraces(conf);
        buttons = ViewBinder.splitItems(conf);
        // The first split gives the top-level key/value items. This second split reads the buttons
        // value, or "[]" when that key is absent.
        buttons = ViewBinder.splitItems(ViewBinder.stripBrackets(
                ViewBinder.getValue(buttons, "buttons", "[]")));
        bl = new ButtonList();
        for (String buttonConf : buttons) {
            ButtonConfig b;
            b = ButtonConfig.parse(buttonConf);
            bl.buttons.add(b);
        }
        return bl;
    }

    public String toString() {
        ConfigWriter conf;
        conf = new ConfigWriter(1);
        conf.put("buttons", buttons);
        return conf.build();
    }
}
