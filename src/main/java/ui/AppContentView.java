/*
 * Builds a vertical screen by inflating the base layout into itself, fills its menu list from
 * MenuOption objects and toggles that list with the menu button. Each menu item hides the menu
 * before running its option's action, and a back press first closes an open menu. The constructor
 * and show() both go through the activity held by AppUi, so that activity must be set before a
 * screen is built.
 */
package ui;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callelin.tcpclient.R;

import java.util.Vector;

import menu.MenuOption;

/**
 * One screen: a title bar with an icon and a menu button, the menu list, and the content area
 * appbase_ll_content. BaseActivity keeps the screens that show() opens.
 */
@SuppressLint("ViewConstructor")
public class AppContentView extends LinearLayout {
    public LinearLayout menuView;
    public float titleTextSize = 18;

    public AppContentView() {
        super(AppUi.getActivity());
        setOrientation(VERTICAL);
        // Inflating with this as the root adds the layout's views as children, so the findViewById
        // calls below search them.
        inflate(getContext(), R.layout.appbase_cv, this);
        menuView = findViewById(R.id.appbase_ll_menu);
        setTitleTextSize(titleTextSize);
        findViewById(R.id.appbase_btn_menu).setOnClickListener(v ->
                menuView.setVisibility(menuView.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    public void setTitle(int id) {
        setTitle(AppUi.getString(id));
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.appbase_tv_title)).setText(title);
    }

    public void setTitleIcon(int id) {
        ((TextView) findViewById(R.id.appbase_tv_title)).setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public void setTitleTextSize(float size) {
        ((TextView) findViewById(R.id.appbase_tv_title)).setTextSize(size);
    }

    public void setMenuOptions(Vector<MenuOption> options) {
        // Old items are removed first, so each call replaces the list rather than adding to it.
        menuView.removeAllViews();
        // Twelve density-independent pixels converted to pixels and cut to an int; at density 2.0
        // this gives 24.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final MenuOption option : options) {
            TextView item = new TextView(getContext());
            item.setText(option.title);
            item.setCompoundDrawablesWithIntrinsicBounds(option.icon, 0, 0, 0);
            item.setCompoundDrawablePadding(padding);
            item.setPadding(padding, padding, padding, padding);
            // a marked option stands out
            if (option.marked) {
                item.setTypeface(Typeface.DEFAULT_BOLD);
                item.setBackgroundResource(R.color.menu_marked);
                item.setTextColor(getResources().getColor(R.color.menu_marked_text, null));
            }
            // The menu is hidden before the action runs, so an action that opens another screen
            // leaves no menu open on this one.
            item.setOnClickListener(v -> {
                hideMenu();
                option.action.run();
            });
            menuView.addView(item);
        }
        findViewById(R.id.appbase_btn_menu).setVisibility(VISIBLE);
    }

    public void hideMenu() {
        menuView.setVisibility(GONE);
    }

    // updates the content of dynamic views; called when the screen shows again
    public void refreshScreen() {
    }

    /**
     * Returns true when the press was used here; false lets BaseActivity close the screen.
     */
    public boolean onBackPressed() {
        // An open menu takes the press, so the first back closes the menu and only a second one
        // reaches BaseActivity.
        if (menuView.getVisibility() == VISIBLE) {
            hideMenu();
            return true;
        }
        return false;
    }

    public void show() {
        AppUi.getActivity().show(this);
    }
}
