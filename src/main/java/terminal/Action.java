package terminal;

/**
 * What a command list runs when it is not connected or a send fails.
 */
public interface Action extends Runnable {
}
