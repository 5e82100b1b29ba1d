/*
 * Keeps process-wide splash switches as plain statics and rebuilds the logged-in user from JSON
 * stored in preferences.
 */
package com.prisavan;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisavan.bean.User;
import com.prisavan.utils.SharedPrefs;

public class App extends Application {

    public static boolean bootAdEnabled = true;//开屏广告开关，由整个应用的设置切换
    public static boolean bootAdShowing;//开屏广告是否正在显示

    /**
     * 已登录用户，保存在默认prefs的"user"下；未登录时返回uid为""的空用户
     */
    public static User getUser(Context context) {
        // A null name opens the same default preferences that the tests reach with
        // getSharedPreferences(null, 0).
        String json = new SharedPrefs(context, null, 0).getString("user", null);
        return TextUtils.isEmpty(json) ? new User() : new Gson().fromJson(json, User.class);
    }
}
