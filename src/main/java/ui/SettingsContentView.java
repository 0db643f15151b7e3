/*
 * Base for settings screens. After the common screen is built, the subclass lays out the content,
 * and the title bar then gets the settings title and icon.
 */
package ui;

import android.annotation.SuppressLint;

import com.callelin.tcpclient.R;
import com.callelin.tcpclient.Settings;

/**
 * A settings screen: populateView lays out its whole content, the title bar included.
 */
@SuppressLint("ViewConstructor")
public abstract class SettingsContentView extends AppContentView {
    public Settings appSettings;

    public SettingsContentView() {
        super();
        populateView();
        // Looked up again because populateView may have replaced the menu list that the base
        // constructor found.
        menuView = findViewById(R.id.appbase_ll_menu);
        setTitleTextSize(titleTextSize);
        setTitle(R.string.title_settings);
        setTitleIcon(R.drawable.ic_settings_1);
    }

    public abstract void populateView();
}
