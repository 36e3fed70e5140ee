package hami.nezneika.instaliked;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import hami.nezneika.instaliked.activity.AdmobSplashScreenActivity;
import hami.nezneika.instaliked.activity.LoginListActivity;

public class LaunchRoutingTest extends AppTest {
    @Test
    public void withoutTokenTheLoginChoiceOpens() {
        AdmobSplashScreenActivity splash = Robolectric.buildActivity(AdmobSplashScreenActivity.class).setup().get();
        startedActivity(splash, LoginListActivity.class);
        assertTrue(splash.isFinishing());
    }
}
