/*
 * Reads and writes booleans and strings in the private preferences file share_data; every instance
 * opens that same file.
 */
package com.cyvovik.jiangganappcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private SharedPreferences sp;

    public SPUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false here and as null in getString.
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
