/*
 * Declares the single no-argument hook that a sender calls on completion.
 */
package terminal;

/**
 * Run by CommandSender when sending is stopped or has succeeded.
 */
public interface Callback {
    void run();
}
