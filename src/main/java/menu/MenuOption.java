/*
 * One menu entry: an icon resource, a title, and the Runnable to run when the entry is picked.
 */
package menu;

import ui.AppUi;

public final class MenuOption {
    public final int icon;
    public final String title;
    public final Runnable action;
    // a marked option stands out in the menu
    public boolean marked;

    public MenuOption(int icon, int titleRes, Runnable action) {
        this.icon = icon;
        // The title is looked up once, in the language that is current when the option is built.
        this.title = AppUi.getString(titleRes);
        this.action = action;
    }

    public MenuOption(String title, Runnable action) {
        // Icon 0 means the option has no icon.
        this.icon = 0;
        this.title = title;
        this.action = action;
    }
}
