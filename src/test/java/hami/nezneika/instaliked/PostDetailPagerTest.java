/*
 * Drives the post detail pager set up by DetailTest. It opens post index 3 and checks the fields
 * its page binds from the stubbed post. It waits for the photo and avatar to load, then puts the
 * screen through a full pause, stop, restart, start and resume cycle and expects both to load
 * again. It then jumps to index 6, where the video button must be enabled, and checks that menu
 * selection 11 brings the pager back to index 0.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.util.DateFormatter;

public class PostDetailPagerTest extends DetailTest {
    @Test
    public void opensAtTappedPostAndSwipes() throws Exception {
        openPost(3);
        assertEquals(3, pager().getCurrentItem());
        RecentLikedBean post = posts.get(3);
        final View page = page(3);
        // The trailing space is part of the expected username text, so trimming it in the page
        // binder would fail this check.
        assertEquals("coastline.daily ", text(page, R.id.tvDetailFollower));
        assertEquals("Coastline Daily", text(page, R.id.tvDetailFullnameFollower));
        // The expected number comes from the stub's count for the same image id, so it follows
        // whatever the stub serves rather than a fixed value.
        assertEquals(String.valueOf(stub.likeCount(post.getImageID(true))), text(page, R.id.tvDetailLikeNumber));
        assertEquals("Ridge line #hiking", text(page, R.id.tvDetailFollowerCaption));
        assertEquals(new DateFormatter().formatDate(1396858325), text(page, R.id.tvCreatedDate));
        // Both drawables fill in asynchronously, so the test polls instead of asserting at once.
        waitFor(() -> ((ImageView) page.findViewById(R.id.imageView)).getDrawable() != null
                && ((ImageView) page.findViewById(R.id.rivAvatar)).getDrawable() != null);
        assertFalse(bar().getButtonVideo().isEnabled());
        // leaving the app and coming back shows the same page's images again
        screen.pause().stop().restart().start().resume();
        waitFor(() -> ((ImageView) page.findViewById(R.id.imageView)).getDrawable() != null
                && ((ImageView) page.findViewById(R.id.rivAvatar)).getDrawable() != null);

        pager().setCurrentItem(6, false);
        waitFor(() -> page(6) != null);
        // The video button follows the current page: disabled on index 3, enabled on index 6.
        assertTrue(bar().getButtonVideo().isEnabled());

        main.onMenuItemSelected(11);
        waitFor(() -> page(0) != null);
        assertEquals(0, pager().getCurrentItem());
        assertNotNull(text(page(0), R.id.tvDetailFollower));
    }
}
