/*
 * Walks the main screen's sliding menu. The header first shows the stored profile values and then
 * the fetched name, username and avatar. The home button toggles the menu, and rows 10, 11 and 12
 * swap the fragment in the main holder and disable the chosen row. Rows 32, 20 and 34 start the
 * settings screen, open a web page and show an alert. main is set by the test and read by the
 * helpers.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.nezneika.instaliked.activity.SettingsActivity;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.widget.slidingmenu.SlidingMenuHolder;
import hami.widget.slidingmenu.detail.ImageDetailFragment2;
import hami.widget.slidingmenu.detail.LikedImageFragment;
import hami.widget.slidingmenu.detail.RecentDownloadFragment;

public class MenuNavigationTest extends AppTest {
    /**
     * Set at the start of the test; select, screen and assertSelected all read it.
     */
    private MainImageActivity main;

    @Test
    public void menuShowsTheUserAndSwitchesScreens() throws Exception {
        signIn();
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.setName("Old Name");
        prefs.setUserName("old");
        // An empty picture and old names let the test watch the header change once the profile
        // fetch returns.
        prefs.setProfilePicture("");
        main = Robolectric.buildActivity(MainImageActivity.class).setup().get();
        final TextView name = (TextView) main.findViewById(R.id.tvName);
        final ImageView avatar = (ImageView) main.findViewById(R.id.ivIcon);
        // The initial drawable is kept so the wait can tell when the fetched avatar has replaced
        // it.
        final Drawable icon = avatar.getDrawable();
        assertEquals("Old Name", name.getText().toString());
        // Mira Lens is the full name the test server returns; the wait also requires the liked
        // list to be in the cache.
        waitFor(() -> name.getText().toString().equals("Mira Lens") && avatar.getDrawable() != icon
                && LikedCache.getInstance().getLikedList() != null);
        assertEquals(stub.username(), ((TextView) main.findViewById(R.id.tvUsername)).getText().toString());

        SlidingMenuHolder holder = (SlidingMenuHolder) main.findViewById(R.id.slideHolder);
        View menuButton = main.findViewById(R.id.actionbar_home_btn);
        menuButton.performClick();
        assertTrue(holder.isMenuOpen());
        menuButton.performClick();
        assertFalse(holder.isMenuOpen());

        // Each select opens the menu with the home button and then clicks a row; clicking the row
        // closes the menu.
        select(11);
        assertTrue(screen() instanceof ImageDetailFragment2);
        assertFalse(holder.isMenuOpen());
        // On the detail screen the home button shows its back marker, which is hidden again on the
        // liked screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.actionbar_home_is_back).getVisibility());
        assertSelected(11);
        // Back from the detail screen returns to the liked fragment and selects row 10 again.
        main.onBackPressed();
        waitFor(() -> screen() instanceof LikedImageFragment);
        assertEquals(View.GONE, main.findViewById(R.id.actionbar_home_is_back).getVisibility());
        assertSelected(10);

        select(12);
        assertTrue(screen() instanceof RecentDownloadFragment);
        assertSelected(12);
        select(10);
        assertTrue(screen() instanceof LikedImageFragment);
        assertSelected(10);

        select(32);
        // Row 32 starts SettingsActivity, read from the shadow's queue of started intents.
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        select(20);
        Intent web = shadowOf(main).getNextStartedActivity();
        // Row 20 starts an intent whose data is the web page's address.
        assertEquals("https://instagram.com", web.getDataString());
        select(34);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private void select(int id) throws Exception {
        main.findViewById(R.id.actionbar_home_btn).performClick();
        main.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /**
     * The visible screen is whichever fragment sits in fragment_main_holder.
     */
    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_main_holder);
    }

    private void assertSelected(int id) {
        for (int row : new int[] { 10, 11, 12 }) {
            // A row is clickable exactly when it is not the selected one, so the chosen row is
            // disabled and the other two are enabled.
            assertEquals(row != id, main.findViewById(row).isClickable());
        }
    }
}
