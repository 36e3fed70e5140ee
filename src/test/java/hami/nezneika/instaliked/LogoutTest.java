/*
 * Checks the logout confirmation on the main screen. The negative button keeps the screen and the
 * token. The positive button finishes the screen and empties the stored token and user id, so the
 * next splash launch routes to the login choice.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import hami.nezneika.instaliked.activity.AdmobSplashScreenActivity;
import hami.nezneika.instaliked.activity.LoginListActivity;
import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.nezneika.instaliked.preference.AppPreferences;

public class LogoutTest extends AppTest {
    private static void press(MainImageActivity main, int button) {
        // Menu item 34 opens the confirmation alert, and the chosen button of the latest alert is
        // clicked.
        main.onMenuItemSelected(34);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper lets work posted by the click run before the caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okClearsTheUserAndTheNextLaunchAsksToLogIn() {
        signIn();
        MainImageActivity main = Robolectric.buildActivity(MainImageActivity.class).setup().get();
        AppPreferences prefs = AppPreferences.getInstance(context);
        press(main, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        // After the negative answer the stored token is still the one signIn set.
        assertEquals(stub.token(), prefs.getAccessToken());
        press(main, AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals("", prefs.getAccessToken());
        assertEquals("", prefs.getUserId());
        // A fresh splash after logout finds no token and opens the login choice.
        AdmobSplashScreenActivity splash = Robolectric.buildActivity(AdmobSplashScreenActivity.class).setup().get();
        startedActivity(splash, LoginListActivity.class);
    }
}
