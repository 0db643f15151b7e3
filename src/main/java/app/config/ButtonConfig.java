/*
 * Holds one button's label and its command list. parse reads them from a config string and hands
 * each command item to CommandConfig.parse. toString writes both back through ConfigWriter.
 */
package app.config;

import ads.ConfigWriter;
import ads.ViewBinder;

import java.util.Vector;

public final class ButtonConfig {
    public String text = "button";
    public final Vector<CommandConfig> commands = new Vector<>();

    public static ButtonConfig parse(String conf) {
        ButtonConfig c;
        String[] kv;
        c = new ButtonConfig();
        kv = ViewBinder.splitItems(ViewBinder.stripBraces(conf));
        // Missing keys fall back to "button" for the label and "[]" for the command list.
        c.text = ViewBinder.getValue(kv, "text", "button");
        for (String s : ViewBinder.splitItems(ViewBinder.stripBrackets(ViewBinder.getValue(
                kv, "commands", "[]")))) {
            c.commands.add(CommandConfig.parse(s));
        }
        return c;
    }

    public String toString() {
        ConfigWriter conf;
        conf = new ConfigWriter(1);
        conf.put("text", text);
        conf.put("commands", commands);
        return conf.build();
    }
}
