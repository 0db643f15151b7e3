/*
 * A Runnable that performs a screen action chosen by kind; only kind 1 does anything, and any
 * other kind runs as a no-op.
 */
package ui;

public final class UiAction implements Runnable {
    public final int kind;
    public final AppContentView screen;

    public UiAction(int kind, AppContentView screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void run() {
        // Kind 1 refreshes the screen.
        switch (kind) {
            case 1:
                screen.refreshScreen();
                break;
        }
    }
}
