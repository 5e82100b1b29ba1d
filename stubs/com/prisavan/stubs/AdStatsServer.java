package com.prisavan.stubs;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ad-statistics server, an ad service that is not rebuilt here. It keeps each
 * report it receives, as [ad id, type, extra, page], and logs it.
 */
public class AdStatsServer {

    public static final List<List<String>> reports = new ArrayList<>();

    public static void report(String adId, String type, String extra, String page) {
        reports.add(Arrays.asList(adId, type, extra, page));
        Log.i("AdStatsServer", "report " + reports.get(reports.size() - 1));
    }
}
