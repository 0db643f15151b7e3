/*
 * The first code is the marker that BaseActivity maps to the device's language.
 */
package lang;

public final class LanguageManager {
    // the device's language, then the languages whose strings ship
    public static final String[] LANGUAGE_CODES = {"appLanguageCodeDefault", "en"};
}
