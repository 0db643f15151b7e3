/*
 * Binds a settings drop-down to one string field of the app settings: getValue reads that field,
 * and setValue writes it and then queues a restart of the activity.
 */
package ui;

import app.binding.TextFieldBinding;

/**
 * The drop-downs of the settings screen: kind 0 the theme mode, 1 the app language. A choice is
 * applied by starting the activity again.
 */
public final class DropDownListener implements TextFieldBinding {
    public final SettingsContentView settingsView;
    public final int kind;

    public DropDownListener(SettingsContentView settingsView, int kind) {
        this.settingsView = settingsView;
        this.kind = kind;
    }

    @Override
    public void setValue(String value) {
        // Any kind other than 0 is treated as the language drop-down.
        if (kind == 0)
            settingsView.appSettings.themeMode = value;
        else
            settingsView.appSettings.language = value;
        // Posting lets the current callback return before the activity is rebuilt.
        AppUi.post(AppUi.getActivity()::recreate);
    }

    @Override
    public String getValue() {
        return kind == 0 ? settingsView.appSettings.themeMode : settingsView.appSettings.language;
    }
}
