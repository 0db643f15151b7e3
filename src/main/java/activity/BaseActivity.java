/*
 * Base for the app's activities. onCreate publishes this activity and its inflater to AppUi, picks
 * the theme and locale from the stored settings, and only then calls the superclass. screens is a
 * stack of content views: show pushes one and back pops one. The first element is cast to CvMain
 * when a picked file comes back, so the main screen must be shown first.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import ads.ViewBinder;

import com.callelin.tcpclient.R;
import com.callelin.tcpclient.Settings;
import com.callelin.tcpclient.cv.CvMain;

import java.util.Locale;
import java.util.Vector;

import ui.AppContentView;
import ui.AppUi;
import util.SettingsStore;
import util.UriUtil;

/**
 * Applies the stored theme and language, and keeps the stack of screens: show() opens one, back
 * closes it, and the activity finishes when the last one closes.
 */
public class BaseActivity extends Activity {
    public final Vector<AppContentView> screens = new Vector<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUi.activity = this;
        AppUi.inflater = getLayoutInflater();
        UriUtil.context = getApplicationContext();
        Settings settings = SettingsStore.get();
        boolean light;
        // Any mode other than the two fixed ones follows the chosen theme's name, and counts as
        // light only when that name is among the light themes.
        switch (settings.themeMode) {
            case "themeModeLight": light = true; break;
            case "themeModeDark": light = false; break;
            default: light = ViewBinder.isLightTheme(this, settings.theme); break;
        }
        // setTheme has to run before super.onCreate and before any content view is set, or the
        // views are built with the default theme.
        setTheme(light ? R.style.AppTheme_Light : R.style.AppTheme_Dark);
        Configuration configuration = getResources().getConfiguration();
        // The special code keeps the device's language; any other value is taken as a language
        // code.
        configuration.setLocale("appLanguageCodeDefault".equals(settings.language)
                ? Locale.getDefault() : new Locale(settings.language));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
    }

    public void show(AppContentView screen) {
        screens.add(screen);
        setContentView(screen);
    }

    @Override
    public void onBackPressed() {
        AppContentView screen = screens.lastElement();
        // A screen that handles back itself leaves the stack unchanged.
        if (screen.onBackPressed())
            return;
        screens.remove(screen);
        if (screens.isEmpty()) {
            finish();
            return;
        }
        // The same view object under the popped screen is shown again, so it keeps its state, and
        // refreshScreen brings it up to date.
        screen = screens.lastElement();
        setContentView(screen);
        screen.refreshScreen();
    }

    // the file picked for "Send file"
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any successful result that carries a URI is handed
        // to the main screen.
        if (resultCode == RESULT_OK && data != null && data.getData() != null)
            CvMain.sendFile((CvMain) screens.firstElement(), data.getData());
    }
}
