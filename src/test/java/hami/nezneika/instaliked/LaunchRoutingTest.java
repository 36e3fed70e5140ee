/*
 * Follows the launch routing of the splash screen. With no stored token it opens the login choice
 * and finishes. With a token and a network it waits for an ad answer before opening the main
 * screen, and it counts the launch and resets the tablet flag. Offline it opens the main screen at
 * once, and a sw600dp configuration marks the device as a tablet. An ad answer that arrives after
 * the timer has fired must not start a second screen.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import hami.nezneika.instaliked.activity.AdmobSplashScreenActivity;
import hami.nezneika.instaliked.activity.LoginListActivity;
import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.nezneika.instaliked.preference.AppPreferences;

public class LaunchRoutingTest extends AppTest {
    @Test
    public void withoutTokenTheLoginChoiceOpens() {
        AdmobSplashScreenActivity splash = Robolectric.buildActivity(AdmobSplashScreenActivity.class).setup().get();
        startedActivity(splash, LoginListActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTokenOnlineTheAdIsAskedForThenTheMainScreenOpens() {
        signIn();
        AppPreferences prefs = AppPreferences.getInstance(context);
        // The stored count starts at -1, so this makes it 0, and the launch raises it to the 1
        // checked below.
        prefs.incrementLaunchCount(1);
        // The flag is set to true so that the false read below shows the splash clears it on a
        // normal-width screen.
        prefs.setTablet(true);
        ActivityController<AdmobSplashScreenActivity> launch = Robolectric.buildActivity(AdmobSplashScreenActivity.class).create();
        AdmobSplashScreenActivity splash = launch.get();
        // the stand-in's "no ad" answer is posted to the main looper; the 2 s timer is far off
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The main screen starts only after the main looper is idled, so it was the posted answer
        // that routed, not the timer.
        shadowOf(Looper.getMainLooper()).idle();
        startedActivity(splash, MainImageActivity.class);
        assertTrue(splash.isFinishing());
        // On a configuration without sw600dp, the launch rewrites the tablet flag to false.
        assertFalse(prefs.isTablet());
        assertEquals(1, prefs.getLaunchCount());
        launch.pause(); // stops the splash's timer
    }

    @Test
    public void aNoAdAnswerAfterTheTimeoutOpensNoSecondScreen() throws Exception {
        signIn();
        // from the stored -1 to an odd count, whose timer waits exactly 2 s
        AppPreferences.getInstance(context).incrementLaunchCount(2);
        AdmobSplashScreenActivity splash = Robolectric.buildActivity(AdmobSplashScreenActivity.class).create().get();
        // the timer moves on before the stand-in's answer is delivered
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        startedActivity(splash, MainImageActivity.class);
        // Null means the late answer started nothing beyond the one main screen that the timer had
        // already opened.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withTokenOfflineTheMainScreenOpensAtOnce() {
        signIn();
        // With the network reported as off, the splash routes from create() alone, without waiting
        // for an ad.
        setOnline(false);
        AdmobSplashScreenActivity splash = Robolectric.buildActivity(AdmobSplashScreenActivity.class).create().get();
        startedActivity(splash, MainImageActivity.class);
        // The count still moves from the stored -1 to 0, so a launch is counted offline too.
        assertEquals(0, AppPreferences.getInstance(context).getLaunchCount());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void theTabletLayoutMarksATablet() {
        signIn();
        AdmobSplashScreenActivity splash = Robolectric.buildActivity(AdmobSplashScreenActivity.class).setup().get();
        startedActivity(splash, MainImageActivity.class);
        assertTrue(AppPreferences.getInstance(context).isTablet());
    }
}
