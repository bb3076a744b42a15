package com.google.firebase.q;

import android.content.Context;
import android.content.SharedPreferences;

// Heartbeat storage: the last heartbeat time of each name, and the global one, kept in the app's
// SharedPreferences. A heartbeat is due when none was recorded yet or a day has passed since the
// last one; a due heartbeat records the new time.
public class g {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String GLOBAL_KEY = "fire-global";
    private final SharedPreferences prefs;

    private g(Context context) {
        prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    public static g a(Context context) {
        return new g(context);
    }

    public synchronized boolean d(String name, long millis) {
        return due(name, millis);
    }

    public synchronized boolean c(long millis) {
        return due(GLOBAL_KEY, millis);
    }

    private boolean due(String key, long millis) {
        if (prefs.contains(key) && millis - prefs.getLong(key, 0) < DAY_MILLIS) {
            return false;
        }
        prefs.edit().putLong(key, millis).commit();
        return true;
    }
}
