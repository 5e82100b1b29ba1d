/*
 * Holds the static single-ad switch that the splash reads and passes ad reports on to
 * AdStatsServer.
 */
package com.prisavan.activities;

import android.content.Context;

import com.prisavan.stubs.AdStatsServer;

/**
 * 首页。The larger app's home screen: here it holds only what the splash screen calls.
 */
public class MainActivity extends BaseActivity {

    public static boolean singleBootAd = false;//每次启动只显示一条开屏广告

    public static boolean isSingleBootAd() {
        return singleBootAd;
    }

    /**
     * 上报广告统计，type: "2"点击，"3"跳过
     */
    public static void reportAdClick(String adId, String type, String extra, Context context, String page) {
        // The context is not passed on, and page moves to be the last argument.
        AdStatsServer.report(adId, type, extra, page);
    }
}
