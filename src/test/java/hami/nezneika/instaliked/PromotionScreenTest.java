/*
 * Builds the promotion screen on its own and checks its two outgoing intents. Tapping the logo
 * views the store page for the first entry of AppConstants.appPackage. The mail button starts an
 * intent that wraps a send intent whose subject carries the app version.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.PromotionInstaDownloaderActivity;
import hami.nezneika.instaliked.util.AppConstants;

public class PromotionScreenTest extends AppTest {
    @Test
    public void logoOpensStorePageAndMailCarriesVersion() {
        PromotionInstaDownloaderActivity promo = Robolectric.buildActivity(PromotionInstaDownloaderActivity.class).setup().get();
        promo.findViewById(R.id.imageView1).performClick();
        Intent store = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + AppConstants.appPackage[0], store.getDataString());
        promo.findViewById(R.id.buttonMail).performClick();
        // The mail button's intent wraps the send intent, so the test unpacks EXTRA_INTENT before
        // checking the action and subject.
        Intent mail = shadowOf(promo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("[Liked Photos Pro v1.0] Login issue", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
