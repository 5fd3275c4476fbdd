/*
 * Reads and writes string and boolean settings in one private preferences file. Reading a key that
 * was never set gives an empty string or false.
 */
package com.galdarix.intelligent_community_tenement.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Key/value settings kept in one SharedPreferences file. */
public class SharedPreferenceUtil {
    private static final String FILE = "intelligent_community";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
