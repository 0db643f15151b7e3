/*
 * Parses one command: its name from the command key and its arguments from the arguments key. Each
 * argument is trimmed, unquoted and unescaped before it is stored, and toString writes both back
 * through ConfigWriter.
 */
package app.config;

import ads.ConfigWriter;
import ads.ViewBinder;

import java.util.Vector;

public final class CommandConfig {
    public String command;
    public Vector<String> arguments;

    public CommandConfig(final String command, final Vector<String> arguments) {
        this.command = command;
        this.arguments = arguments;
    }

    public static CommandConfig parse(String conf) {
        String commandName;
        String[] kv, arguments;
        Vector<String> args;

        kv = ViewBinder.splitItems(ViewBinder.stripBraces(conf));
        // A missing command key leaves the name as an empty string, not null.
        commandName = ViewBinder.getValue(kv, "command", "");
        arguments = ViewBinder.splitItems(ViewBinder.stripBrackets(ViewBinder.getValue(
                kv, "arguments", "[]")));
        args = new Vector<>();
        for (String arg : arguments) {
            // strip surrounding quotes
            if (arg != null && !arg.isEmpty())
                if ((arg = arg.trim()).startsWith("\"") && arg.endsWith("\""))
                    arg = arg.substring(1, arg.length() - 1);
            // By now any non-empty argument has been trimmed even without quotes, so " x " becomes
            // x. A quoted argument such as "a b" (quotes included) becomes a b before unescaping.
            args.add(ViewBinder.unescape(arg));
        }
        return new CommandConfig(commandName, args);
    }

    public String toString() {
        ConfigWriter conf;
        conf = new ConfigWriter(1);
        conf.put("command", command);
        conf.put("arguments", arguments);
        return conf.build();
    }
}
