/*
 * A single-method receiver of a string, usable as a lambda target.
 */
package terminal;

/**
 * Takes text that a command list puts into the command input.
 */
public interface TextSink {
    void accept(String text);
}
