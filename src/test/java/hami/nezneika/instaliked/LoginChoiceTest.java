/*
 * Taps the login-choice buttons: button3 opens the promotion screen while the choice stays open,
 * and button1 opens the login page and finishes the choice.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.LoginInstagramActivity;
import hami.nezneika.instaliked.activity.LoginListActivity;
import hami.nezneika.instaliked.activity.PromotionInstaDownloaderActivity;

public class LoginChoiceTest extends AppTest {
    @Test
    public void buttonsOpenLoginPageAndPromotion() {
        LoginListActivity choice = Robolectric.buildActivity(LoginListActivity.class).setup().get();
        choice.findViewById(R.id.button3).performClick();
        startedActivity(choice, PromotionInstaDownloaderActivity.class);
        // Opening the promotion leaves the choice running, so the user can still pick a login.
        assertFalse(choice.isFinishing());
        choice.findViewById(R.id.button1).performClick();
        startedActivity(choice, LoginInstagramActivity.class);
        assertTrue(choice.isFinishing());
    }
}
