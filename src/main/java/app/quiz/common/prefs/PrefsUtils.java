/*
 * Looks up a string in the app's default SharedPreferences, giving the default when the key holds
 * no value.
 */
package app.quiz.common.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads values from the app's default SharedPreferences.
 */
public class PrefsUtils {

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
