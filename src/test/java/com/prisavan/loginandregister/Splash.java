/*
 * Test helper that builds AdvertisementOneActivity from an Intent carrying act, banner and
 * homeSelectCourse extras, and moves the main looper on in one-second steps. The controller is
 * returned so that a test can pause and resume the activity later.
 */
package com.prisavan.loginandregister;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Opens the splash screen with the Intent that Android would hand it, and drives its lifecycle as a
 * device does; shared by the tests and Launch.
 */
class Splash {

    static ActivityController<AdvertisementOneActivity> open(String act, String banner, String homeSelectCourse) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementOneActivity.class)
                .putExtra("act", act)
                .putExtra("banner", banner)
                .putExtra("homeSelectCourse", homeSelectCourse);
        ActivityController<AdvertisementOneActivity> controller =
                Robolectric.buildActivity(AdvertisementOneActivity.class, intent).create();
        // On Android, an activity that finishes in onCreate goes straight to destroy, so here it
        // is not started or resumed. visible() attaches the window, which the pager's auto-scroll
        // waits for.
        if (!controller.get().isFinishing()) {
            controller.start().resume().visible();
        }
        return controller;
    }

    /**
     * Runs the main looper one second at a time: one longer jump of the clock would run each
     * message late, and so post the next one later than a device would.
     */
    static void idleSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
