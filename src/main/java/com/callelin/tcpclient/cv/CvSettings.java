/*
 * Rebuilds the settings screen each time populateView runs. It clears the view and inflates the
 * base settings layout. Then it fills drop-downs for theme mode, a theme list filtered by whether
 * the current theme is light, and app language. Finally it appends the ll_settings layout with
 * buttons for the TCP, terminal, command-input and macro-button settings. Both appSettings and the
 * settings field come from SettingsStore.get(), the latter cast to Settings.
 */
package com.callelin.tcpclient.cv;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callelin.tcpclient.R;
import com.callelin.tcpclient.Settings;

import app.tcp.SettingsClickListener;

import ads.ThemeSelectListener;
import ads.ViewBinder;

import lang.LanguageManager;

import util.SettingsStore;

import ui.UiAction;
import ui.AppUi;
import ui.DropDownListener;
import ui.SettingsContentView;
import ui.ButtonListener;

/**
 * The settings field is assigned only inside populateView, so it is null until the view is first
 * populated.
 */
@SuppressLint("ViewConstructor")
public class CvSettings extends SettingsContentView
{
    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    public Settings settings;

    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    @Override
    public final void populateView()
    {
        // Clearing first lets populateView run again without stacking a second copy of the layout.
        removeAllViews();

        AppUi.inflater.inflate(R.layout.appbase_cv_settings, this);

        appSettings = SettingsStore.get();

        TextView themeTextView = findViewById(R.id.appbase_tv_theme);

        {
            // These keys are what the drop-down reports back; names holds the localized label for
            // each key.
            String[] values = {
                    "themeModeDefault",
                    "themeModeLight",
                    "themeModeDark"
            };

            {
                LinearLayout ll = findViewById(R.id.appbase_dd_theme_mode);
                String title = AppUi.getString(R.string.theme_mode);

                String[] names = new String[values.length];
                for (int i = 0; i < names.length; ++i) {
                    // A key without a matching case falls back to the key itself as its label.
                    switch (values[i]) {
                        case "themeModeLight": names[i] = AppUi.getString(R.string.theme_mode_light); break;
                        case "themeModeDark": names[i] = AppUi.getString(R.string.theme_mode_dark); break;
                        case "appLanguageCodeDefault": names[i] = AppUi.getString(R.string.lang_default); break;
                        case "themeModeDefault": names[i] = AppUi.getString(R.string.theme_mode_default); break;
                        default: names[i] = values[i]; break;
                    }
                }

                ViewBinder.setupDropDown(ll, title, values, names, new DropDownListener(this, 0));
            }

            // Whether the current theme is light sets both the theme label and the 'l' or 'd'
            // filter for the theme list.
            boolean light = ViewBinder.isLightTheme(AppUi.getActivity(), appSettings.theme);

            themeTextView.setText( light? R.string.light_theme : R.string.dark_theme );

            {
                LinearLayout ll = findViewById(R.id.appbase_dd_theme);
                String title = AppUi.getString(R.string.theme);
                String[] framesAndThemeNames = ViewBinder.getThemeNames(AppUi.getActivity(), light? 'l' : 'd');
                // The same array serves as values and labels, so a selection reports the shown
                // name.
                ViewBinder.setupDropDown(ll, title, /* values */ framesAndThemeNames, framesAndThemeNames, new ThemeSelectListener(this, light, 2));
            }

            // The language list reuses values; each label is "code - native name", e.g. "de" gives
            // "de - Deutsch", and a code without a case keeps only "code - ".
            values = LanguageManager.LANGUAGE_CODES;
            String[] names = new String[values.length];
            for (int i = 0; i < names.length; ++i)
                if (values[i].equals("appLanguageCodeDefault"))
                    names[i] = AppUi.getString(R.string.lang_default);
                else {
                    String s = values[i] + " - ";
                    switch (values[i]) {
                        case "en": s += "English"; break;
                        case "de": s += "Deutsch"; break;
                        case "fr": s += "Français"; break;
                        case "tr": s += "Türkçe"; break;
                        case "bg": s += "Български"; break;
                        case "it": s += "Italiano"; break;
                        case "uk": s += "Українська"; break;
                        case "ru": s += "Русский"; break;
                        case "ro": s += "Română"; break;
                        case "pl": s += "Polski"; break;
                        case "es": s += "Español"; break;
                        case "pt": s += "Português"; break;
                    }
                    names[i] = s;
                }

            {
                LinearLayout ll = findViewById(R.id.appbase_dd_app_language);
                String title = AppUi.getString(R.string.app_language);
                ViewBinder.setupDropDown(ll, title, values, names, new DropDownListener(this, 1));
            }

            // An empty language list hides both the label and the drop-down.
            if (LanguageManager.LANGUAGE_CODES.length == 0) {
                findViewById(R.id.appbase_tv_app_language).setVisibility(GONE);
                findViewById(R.id.appbase_dd_app_language).setVisibility(GONE);
            }
        }

        // The three drop-down text fields are recolored to the theme foreground so they stay
        // readable in either theme.
        final int textColor = ViewBinder.getThemeColor(AppUi.getActivity(), android.R.attr.colorForeground);

        ((EditText) findViewById(R.id.appbase_dd_theme_mode).findViewById(R.id.appbase_et_drop_down)).setTextColor(textColor);
        ((EditText) findViewById(R.id.appbase_dd_theme).findViewById(R.id.appbase_et_drop_down)).setTextColor(textColor);
        ((EditText) findViewById(R.id.appbase_dd_app_language).findViewById(R.id.appbase_et_drop_down)).setTextColor(textColor);

        //  -----  -----  specific stuff from here  -----  -----

        AppUi.post(new UiAction(1, this));

        settings = (Settings) SettingsStore.get();

        // Inflated without a parent and then added to the additional-settings container below the
        // base items.
        View settingsView = inflate(AppUi.getActivity(), R.layout.ll_settings, null);

        LinearLayout additionalSettings = (LinearLayout) findViewById(R.id.appbase_ll_additional_settings);
        additionalSettings.addView(settingsView);

        // Each section button shares SettingsClickListener and differs only by its code.
        findViewById(R.id.btn_settings_tcp).setOnClickListener(new SettingsClickListener(this, 0));
        findViewById(R.id.btn_settings_terminal).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.btn_settings_command_input).setOnClickListener(new SettingsClickListener(this, 1));
        Button macroButtonsButton = (Button) findViewById(R.id.btn_settings_macro_buttons);
        // The macro button passes itself to its listener; the disabled background is set after the
        // listener is attached.
        macroButtonsButton.setOnClickListener(new ButtonListener(macroButtonsButton, 3));
        macroButtonsButton.setBackgroundResource(R.drawable.btn_1_disabled);
    }
}
