/*
 * Wraps one SharedPreferences file, opened in the constructor. Its read methods pass their
 * defaults straight through, so a missing key returns defValue. Its Editor offers only putInt and
 * apply, and each edit() call wraps a new editor.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的封装；name为null时交给Android处理
 */
public class SharedPrefs {

    private final SharedPreferences prefs;

    public SharedPrefs(Context context, String name, int mode) {
        // App passes a null name and mode 0 here.
        prefs = context.getSharedPreferences(name, mode);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        /**
         * Package-private, so callers can get an Editor only through edit().
         */
        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        /**
         * Puts are written only once apply is called, and apply returns before the write reaches
         * disk.
         */
        public void apply() {
            editor.apply();
        }
    }
}
