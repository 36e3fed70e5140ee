/*
 * Checks the rules AppPreferences applies to what it stores, through its singleton, which AppTest
 * clears before each test. The tests cover how the launch counter wraps, how the load amounts fall
 * back to defaults that depend on screen size, and which fields clearUser drops and which it
 * keeps.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

import hami.nezneika.instaliked.preference.AppPreferences;

public class AppPreferencesTest extends AppTest {
    @Test
    public void launchCounterResetsAfterPassing99() {
        AppPreferences prefs = AppPreferences.getInstance(context);
        // A count never stored reads -1.
        assertEquals(-1, prefs.getLaunchCount());
        // Adding 100 to -1 gives 99, so the argument is added; the next step reaches 100, and the
        // one after that wraps to 0 instead of giving 101.
        prefs.incrementLaunchCount(100);
        assertEquals(99, prefs.getLaunchCount());
        prefs.incrementLaunchCount(1);
        assertEquals(100, prefs.getLaunchCount());
        prefs.incrementLaunchCount(1);
        assertEquals(0, prefs.getLaunchCount());
    }

    @Test
    public void amountsDefaultUnlessSetPositive() {
        AppPreferences prefs = AppPreferences.getInstance(context);
        assertEquals(12, prefs.getFirstLoadAmount());
        assertEquals(15, prefs.getLoadMoreAmount());
        // Zero is not kept, so 12 stays the default, while the positive 30 replaces 15.
        prefs.setFirstLoadAmount(0);
        prefs.setLoadMoreAmount(30);
        assertEquals(12, prefs.getFirstLoadAmount());
        assertEquals(30, prefs.getLoadMoreAmount());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensLoadMoreByDefault() {
        AppPreferences prefs = AppPreferences.getInstance(context);
        // With the large screen qualifier the defaults are 14 and 21 instead of 12 and 15.
        assertEquals(14, prefs.getFirstLoadAmount());
        assertEquals(21, prefs.getLoadMoreAmount());
    }

    @Test
    public void clearUserForgetsOnlyTheUser() {
        signIn();
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.setFileLatestData("/sdcard/last.json");
        prefs.setDefaultPath("/sdcard/Saved");
        prefs.setTablet(true);
        prefs.setFirstLoadAmount(18);
        prefs.clearUser();
        // Joining the six user fields and comparing the result to "" checks that all six are empty
        // strings at once; a null among them would show up as "null".
        assertEquals("", prefs.getAccessToken() + prefs.getUserId() + prefs.getUserName() + prefs.getName()
                + prefs.getProfilePicture() + prefs.getFileLatestData());
        // The path, the tablet flag and the load amount are not tied to the user and survive
        // clearUser.
        assertEquals("/sdcard/Saved", prefs.getDefaultPath());
        assertTrue(prefs.isTablet());
        assertEquals(18, prefs.getFirstLoadAmount());
    }
}
