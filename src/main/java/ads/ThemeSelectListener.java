/*
 * Connects a theme drop-down to the settings screen's appSettings: getValue reads the stored theme
 * name, and setValue writes it and then posts a recreate, so BaseActivity.onCreate runs again and
 * applies the new theme.
 */
package ads;

import app.binding.TextFieldBinding;

import com.callelin.tcpclient.cv.CvSettings;

import ui.AppUi;

/**
 * The theme drop-down (kind 2) of the settings screen, offering the light or the dark themes. A
 * choice is applied by starting the activity again.
 */
public final class ThemeSelectListener implements TextFieldBinding {
    public final CvSettings settingsView;
    public final boolean light;
    public final int kind;

    public ThemeSelectListener(CvSettings settingsView, boolean light, int kind) {
        this.settingsView = settingsView;
        this.light = light;
        this.kind = kind;
    }

    @Override
    public void setValue(String value) {
        settingsView.appSettings.theme = value;
        // Posted rather than called, so the drop-down's click handler, including ViewBinder's save
        // after setValue, finishes before the activity is rebuilt.
        AppUi.post(AppUi.getActivity()::recreate);
    }

    @Override
    public String getValue() {
        return settingsView.appSettings.theme;
    }
}
