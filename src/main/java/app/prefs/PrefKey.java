package app.prefs;

import android.preference.PreferenceManager;

import app.App;

/**
 * The user's settings, kept under their names in the default SharedPreferences.
 */
public enum PrefKey {
    FixedScreenMode(null),
    AutoFrameRate("no"),
    IdleStopPlayAfter("240"),
    ListSpacing("true"),
    Favorite("0"),
    Suggest("0"),
    DisableAdult("true"),
    ShowPlaylists("false");

    private final String defaultValue;

    PrefKey(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The stored value, or null when the user set none. */
    public final String getValue() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(name(), null);
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    public final boolean bool() {
        String value = getValue();
        return Boolean.parseBoolean(value != null ? value : defaultValue);
    }
}
