// Stand-in for com.fenghj.android.utilslibrary.SpUtils (utils library, no Maven artifact): key/value settings on SharedPreferences.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class SpUtils {

    private static final String FILE_NAME = "utils_sp";
    private static volatile SpUtils instance;

    private final Context context;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The settings of the application Context that Utils holds (made anew when Utils is given another one). */
    public static SpUtils getInstance() {
        Context current = Utils.getContext();
        SpUtils sp = instance;
        if (sp == null || sp.context != current) {
            synchronized (SpUtils.class) {
                if (instance == null || instance.context != current) {
                    instance = new SpUtils(current);
                }
                sp = instance;
            }
        }
        return sp;
    }

    /** Stores a String, Integer, Boolean, Long, Float or Set of Strings; anything else as its toString(). */
    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** Reads the value stored under key, typed like defaultValue; defaultValue when absent. */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
