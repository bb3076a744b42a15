package app.quiz.common.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The session's values, kept in the app's SharedPreferences: the IV and the cipher key, and
 * named values such as "data", the stored question bank.
 */
public class SessionStore {
    public static final String PREFS_NAME = "session";
    public static final String IV = "iv";
    public static final String CIPHER_KEY = "key";
    private final Context context;
    private SharedPreferences prefs;

    public SessionStore(Context context) {
        this.context = context;
    }

    public void initialize() {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Index 0 is the IV and index 1 the cipher key.
     */
    public ArrayList<String> getKeys(Context context) {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(prefs.getString(IV, ""));
        keys.add(prefs.getString(CIPHER_KEY, ""));
        return keys;
    }

    public String getValue(Context context, String name) {
        return prefs.getString(name, "");
    }
}
