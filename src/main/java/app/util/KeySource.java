package app.util;

import android.app.Activity;
import android.content.Context;

import app.quiz.common.session.SessionStore;

/**
 * The base and parts that AppHelper.buildSecretKey assembles into the secret key. They are hidden
 * by the code and are not in this source, so they are empty.
 */
public class KeySource {

    public static String getBase() {
        return "";
    }

    public static String getPart(int index) {
        return "";
    }

    /**
     * Keeps the finished key as the session's cipher key, where SessionStore.getKeys finds it.
     */
    public static void applyKey(Activity activity, String key) {
        activity.getSharedPreferences(SessionStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SessionStore.CIPHER_KEY, key).apply();
    }
}
