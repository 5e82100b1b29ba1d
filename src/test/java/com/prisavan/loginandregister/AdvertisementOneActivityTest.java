/*
 * Robolectric tests of the splash ad screen. Each test opens AdvertisementOneActivity through
 * Splash with three generated ads, then checks what it shows, which activity or ad page it starts,
 * and what reaches AdStatsServer. Time moves on with Splash.idleSeconds, touches go straight to
 * the pager through gesture, and ad pages opened from PageJumpHelper's own thread are collected
 * with awaitStarted. App, MainActivity and AdStatsServer hold statics that outlive a single test,
 * so reset restores them before each one.
 */
package com.prisavan.loginandregister;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapters.RootAdsPagerAdapter;

import com.cloudquestionbank_abuilding.R;
import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.stubs.AdStatsServer;
import com.prisavan.view.RootAdsViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementOneActivityTest {

    /**
     * Passed in as homeSelectCourse and expected back unchanged on the MainActivity intent.
     */
    private static final String COURSE = "{\"courseList\":[{\"id\":\"101\"}]}";
    // The splash starts on ad 0, and auto-scroll's first tick on attach moves it to ad 1 (page "16").
    private static final int FIRST_PAGE = Integer.MAX_VALUE / 2 + 1;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        App.bootAdEnabled = true;
        MainActivity.singleBootAd = false;
        AdStatsServer.reports.clear();
    }

    /** Three ads, with ids 7, 8 and 9, on pages "5", "16" and "5". */
    private static String ads(String img) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Each url ends in the ad's id, so a started ad page shows which ad was tapped. An
            // empty img makes the adapter skip image loading.
            list.append(i == 0 ? "" : ",").append(String.format("{\"id\":\"%d\",\"img\":\"%s\",\"pageId\":\"%s\",\"url\":\"https://ads.test/%d\"}",
                    7 + i, img, i == 1 ? "16" : "5", 7 + i));
        }
        return "{\"list\":[" + list + "]}";
    }

    private static AdvertisementOneActivity open(String banner) {
        return Splash.open("main", banner, COURSE).get();
    }

    private SharedPreferences prefs() {
        // Uses the same null-named file that App.getUser reads through SharedPrefs.
        return app.getSharedPreferences((String) null, 0);
    }

    private static RootAdsViewPager pager(Activity a) {
        return a.findViewById(R.id.root_ad_pager);
    }

    /** Sends a gesture to the view: down at the first x, moves 10 ms apart, up at the last x. */
    private static void gesture(View view, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // One x gives only a down, and two give a down and an up at one point, which is a tap.
            // More values put moves in between, while y stays at 100.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 100, 0));
        }
    }

    private static int selectedDot(Activity a) {
        // The selected colour is taken from the drawable itself. Every dot background must be a
        // GradientDrawable, and -1 means no dot matches.
        int selected = ((GradientDrawable) a.getDrawable(R.drawable.shape_rootads_point_selected)).getColor().getDefaultColor();
        LinearLayout dots = a.findViewById(R.id.root_ad_pager_indicator);
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor() == selected) {
                return i;
            }
        }
        return -1;
    }

    private static void assertStarted(Class<?> target, Activity a) {
        // Each call consumes the oldest started intent not yet read.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Waits until count activities have started, as PageJumpHelper opens the ad page from its own
     * thread, and gives each one's class or, for an ad page, its url.
     */
    private static Set<String> awaitStarted(Activity a, int count) throws InterruptedException {
        Set<String> started = new HashSet<>();
        // Polls up to 1000 times, 5 ms apart, about five seconds, then returns what it has, so the
        // assertion fails instead of hanging.
        for (int i = 0; i < 1000 && started.size() < count; i++) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(5);
            } else {
                // An ACTION_VIEW ad page has no component, so its data string, the ad url, stands
                // for it.
                started.add(next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName());
            }
        }
        return started;
    }

    @Test
    public void severalAdsLoopWithOneDotEachAndScrollOnEveryTwoSeconds() throws Exception {
        // A real 4x4 PNG on disk gives a file: URL that URL.openStream can read without a network.
        File png = tmp.newFile("ad.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdvertisementOneActivity a = open(ads(png.toURI().toString()));
        RootAdsViewPager pager = pager(a);
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.root_ad_pager_indicator)).getChildCount());
        assertEquals(FIRST_PAGE, pager.getCurrentItem());
        // FIRST_PAGE is ad 1, so the second dot is lit.
        assertEquals(1, selectedDot(a));
        Splash.idleSeconds(2);
        assertEquals(FIRST_PAGE + 1, pager.getCurrentItem());
        assertEquals(2, selectedDot(a));
        Splash.idleSeconds(2);
        // Page 1073741826 % 3 == 0, so after two scrolls the dots wrap back to the first.
        assertEquals(0, selectedDot(a));
        ImageView page = (ImageView) pager.getChildAt(0);
        // Running the main looper lets the bitmap posted from the loading thread reach the first
        // page built.
        for (int i = 0; i < 1000 && page.getDrawable() == null; i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(page.getDrawable());
    }

    @Test
    public void singleBootAdShowsTheStoredAdAndStoresTheNext() {
        MainActivity.singleBootAd = true;
        // Position 3 is stored with three ads. The skip report below names ad 7, index 0, and 1 is
        // stored afterwards.
        prefs().edit().putInt("CurBootAdPosition", 3).commit();
        AdvertisementOneActivity a = open(ads(""));
        RootAdsViewPager pager = pager(a);
        assertEquals(1, prefs().getInt("CurBootAdPosition", 0));
        assertEquals(View.GONE, a.findViewById(R.id.root_ad_pager_indicator).getVisibility());
        // A drag that would scroll the looping pager leaves this one on page 0.
        gesture(pager, 200, 150, 50, 10);
        assertEquals(0, pager.getCurrentItem());
        a.findViewById(R.id.id_jump).performClick();
        assertEquals("7", AdStatsServer.reports.get(0).get(0));
    }

    @Test
    public void countdownOpensTheTargetThatActNames() {
        AdvertisementOneActivity a = open(ads(""));
        TextView skip = a.findViewById(R.id.id_jump);
        for (int s = 5; s >= 1; s--) {
            // The label counts down from 5 to 1, one step per second, and the screen stays until
            // the fifth second has passed.
            assertEquals("跳过" + s + "s", skip.getText().toString());
            assertFalse(a.isFinishing());
            Splash.idleSeconds(1);
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(COURSE, next.getStringExtra("homeSelectCourse"));
        // Other act values and their targets; these are opened without course JSON.
        Map<String, Class<?>> targets = Map.of("login", ChooseLoginModeActivity.class,
                "selectSubject", SelectSubjectActivity.class, "selectExamin", SelectExaminActivity.class);
        for (Map.Entry<String, Class<?>> target : targets.entrySet()) {
            Activity other = Splash.open(target.getKey(), ads(""), null).get();
            Splash.idleSeconds(5);
            assertStarted(target.getValue(), other);
        }
    }

    @Test
    public void skipReportsAndOpensTheTarget() {
        AdvertisementOneActivity a = open(ads(""));
        a.findViewById(R.id.id_jump).performClick();
        // Type "3" marks the skip. It names ad 7, the first in the list, though the pager already
        // shows ad 8, and the page is the activity's simple name.
        assertEquals(List.of(Arrays.asList("7", "3", "", "AdvertisementOneActivity")), AdStatsServer.reports);
        assertStarted(MainActivity.class, a);
    }

    @Test
    public void tappingAnAdWhileLoggedOutOpensTheTarget() {
        AdvertisementOneActivity a = open(ads(""));
        gesture(pager(a), 100, 100);
        assertStarted(MainActivity.class, a);
        // While logged out, a tap reports nothing and opens no ad page.
        assertTrue(AdStatsServer.reports.isEmpty());
    }

    @Test
    public void tappingAnAdWhileLoggedInReportsItAndOpensItsPage() throws Exception {
        prefs().edit().putBoolean("login_state", true).commit();
        AdvertisementOneActivity a = open(ads(""));
        gesture(pager(a), 100, 100);
        // Ad 8's page and MainActivity both start, from two threads, so a set is compared; the
        // report type "2" marks a click.
        assertEquals(Set.of("https://ads.test/8", MainActivity.class.getName()), awaitStarted(a, 2));
        assertEquals(List.of(Arrays.asList("8", "2", "", "AdvertisementOneActivity")), AdStatsServer.reports);

        ActivityController<AdvertisementOneActivity> controller = Splash.open("main", ads(""), COURSE);
        AdvertisementOneActivity b = controller.get();
        // Two seconds move b on to ad 9.
        Splash.idleSeconds(2);
        gesture(pager(b), 100, 100);
        assertEquals(Set.of("https://ads.test/9"), awaitStarted(b, 1));
        Splash.idleSeconds(5);
        // Once its ad page is open, b does not move on by itself: seven seconds pass in all with
        // nothing started.
        assertNull(shadowOf(b).getNextStartedActivity());
        // Coming back to b, as from the ad page, sends it on to MainActivity.
        controller.pause().resume();
        assertStarted(MainActivity.class, b);
    }

    @Test
    public void noAdsOrAdsSwitchedOffOpenTheTargetAtOnce() {
        // Both a null banner and switched-off ads skip the countdown.
        assertStarted(MainActivity.class, open(null));
        App.bootAdEnabled = false;
        assertStarted(MainActivity.class, open(ads("")));
    }

    @Test
    public void bandShowsTitleAndYearContent() {
        AdvertisementOneActivity a = open(ads(""));
        assertEquals(a.getString(R.string.advertisement_title), ((TextView) a.findViewById(R.id.id_tv_title)).getText().toString());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + a.getString(R.string.advertisement_content),
                ((TextView) a.findViewById(R.id.id_tv_content)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.default_ad).getVisibility());
    }

    @Test
    public void backKeyIsConsumed() {
        AdvertisementOneActivity a = open(ads(""));
        // Back is consumed on the down, and the following up does not finish the screen.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aDragPastTheTouchSlopIsNoTap() {
        AdvertisementOneActivity a = open(ads(""));
        // Moving from 200 to 10 goes well past the touch slop, so it is no tap and nothing starts.
        gesture(pager(a), 200, 150, 50, 10);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void autoScrollResumesAfterATouchEnds() {
        RootAdsViewPager pager = pager(open(ads("")));
        long t = SystemClock.uptimeMillis();
        // A down with no up holds auto-scroll, so two seconds later the page is unchanged.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        Splash.idleSeconds(2);
        assertEquals(FIRST_PAGE, pager.getCurrentItem());
        // A cancel ends the touch as an up would, and the next two seconds scroll one page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 100, 100, 0));
        Splash.idleSeconds(2);
        assertEquals(FIRST_PAGE + 1, pager.getCurrentItem());
    }

    @Test
    public void adapterHasNoPagesForAnEmptyList() {
        RootAdsPagerAdapter adapter = new RootAdsPagerAdapter();
        adapter.setData(new ArrayList<>());
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void userIsReadFromThePrefsWithANullName() {
        // With nothing stored, the empty User with uid "" is returned.
        assertEquals("", App.getUser(app).getUid());
        prefs().edit().putString("user", "{\"uid\":\"42\"}").commit();
        assertEquals("42", App.getUser(app).getUid());
    }
}
