/*
 * Opens the favorite feed from the main screen's menu and checks what it does. It starts the
 * follower settings screen once and does not start it again after a restart. ImageLoadReceiver
 * loads fill the slider's frames and report to a listener. Going back returns to the liked-images
 * grid, and the feed leaves no receivers registered.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.FavoriteFollowerSettingActivity;
import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.utils.imageloader.receiver.ImageLoadReceiver;
import hami.utils.imageloader.view.ImageSliderLayout;
import hami.utils.imageloader.view.SliderFrameView;
import hami.widget.slidingmenu.detail.FavoriteFeedFragment;
import hami.widget.slidingmenu.detail.LikedImageFragment;

public class FavoriteFeedScreenTest extends AppTest {
    @Test
    public void feedScreenOpensTheFollowerSettingsAndLeavesClean() throws Exception {
        signIn();
        ActivityController<MainImageActivity> screen = Robolectric.buildActivity(MainImageActivity.class).setup();
        final MainImageActivity main = screen.get();
        // A condition that is always true makes waitFor run the loopers and the background tasks
        // once, so startup work settles.
        waitFor(() -> true);
        // Counted after startup, so the final check measures only what the feed registers.
        int receivers = shadowOf((Application) context).getRegisteredReceivers().size();
        main.onMenuItemSelected(13);
        waitFor(() -> true);
        Fragment feed = main.getSupportFragmentManager().findFragmentById(R.id.fragment_main_holder);
        assertTrue(feed instanceof FavoriteFeedFragment);
        assertNotNull(feed.getView().findViewById(R.id.imageSliderLayoutLiekdPosts));
        assertNotNull(feed.getView().findViewById(R.id.followerFeedHolder1));
        // Opening the feed starts the follower settings screen.
        assertEquals(FavoriteFollowerSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A full stop and restart cycle; the next line checks that no second settings screen is
        // started.
        screen.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());

        // a load broadcast fills the slider's frames and tells its listener
        final ImageSliderLayout slider = (ImageSliderLayout) feed.getView().findViewById(R.id.imageSliderLayoutLiekdPosts);
        final List<String> heard = new ArrayList<String>();
        String avatars = "https://api.instagram.com/media/avatar_";
        ImageLoadReceiver.LoadListener listener = new ImageLoadReceiver.LoadListener() {
            public void onPartiallyLoaded() {
                heard.add("partly");
            }

            public void onAllLoaded() {
                heard.add("all");
            }
        };
        // onReceive is called directly with an empty intent; two URLs, filling frames from index
        // 0.
        new ImageLoadReceiver(main, slider, new String[] { avatars + stub.userId() + "_150.jpg", avatars + "258123647_150.jpg" }, 0,
                listener).onReceive(main, new Intent());
        waitFor(() -> heard.contains("all"));
        // The listener hears partly before all, and each only once.
        assertEquals(Arrays.asList("partly", "all"), heard);
        // Frame 1 holds the image of the second URL.
        assertNotNull(((SliderFrameView) slider.getLayoutContainer().getChildAt(1)).getFrameImage().getDrawable());

        // a later load starting past the filled frames gets frames of its own
        heard.clear();
        // Starting at index 2, past frames 0 and 1, adds a third frame instead of overwriting one.
        new ImageLoadReceiver(main, slider, new String[] { avatars + "258123647_150.jpg" }, 2, listener).onReceive(main, new Intent());
        waitFor(() -> heard.contains("all"));
        assertEquals(3, slider.getSize());
        assertNotNull(((SliderFrameView) slider.getLayoutContainer().getChildAt(2)).getFrameImage().getDrawable());

        main.onBackPressed();
        // Back replaces the feed with the liked-images fragment.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_main_holder) instanceof LikedImageFragment);
        assertFalse(feed.isAdded());
        // The receiver count matches the count taken before the feed opened, so it unregistered
        // everything it had registered.
        assertEquals(receivers, shadowOf((Application) context).getRegisteredReceivers().size());
    }
}
