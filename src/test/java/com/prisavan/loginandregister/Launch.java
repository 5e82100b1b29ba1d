/*
 * Runs the splash with its inputs taken from system properties. It prints the skip label, title,
 * content and dot count, then the label after each second, and finally the intent the splash
 * started.
 */
package com.prisavan.loginandregister;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloudquestionbank_abuilding.R;
import com.prisavan.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: opens the splash screen from -Dact, -Dbanner, -DhomeSelectCourse and
 * -DsingleBootAd=true, then lets it run until it moves on. Not one of the tests:
 * mvn -q test -Dtest=Launch -Dact=main -Dbanner='{"list":[...]}'
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        // Boolean.getBoolean is true only for a property equal to "true", ignoring case; an absent
        // property means false.
        MainActivity.singleBootAd = Boolean.getBoolean("singleBootAd");
        AdvertisementOneActivity splash = Splash.open(System.getProperty("act"),
                System.getProperty("banner"), System.getProperty("homeSelectCourse")).get();
        TextView skip = splash.findViewById(R.id.id_jump);
        System.out.println("skip: " + skip.getText());
        System.out.println("title: " + ((TextView) splash.findViewById(R.id.id_tv_title)).getText());
        System.out.println("content: " + ((TextView) splash.findViewById(R.id.id_tv_content)).getText());
        System.out.println("page dots: " + ((LinearLayout) splash.findViewById(R.id.root_ad_pager_indicator)).getChildCount());
        // Stops once the splash finishes; if it is already finishing after open, the loop never
        // runs.
        while (!splash.isFinishing()) {
            Splash.idleSeconds(1);
            System.out.println("skip: " + skip.getText());
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getExtras prints the whole bundle, so for act main it shows homeSelectCourse.
        System.out.println("started: " + next.getComponent().getClassName() + " " + next.getExtras());
    }
}
