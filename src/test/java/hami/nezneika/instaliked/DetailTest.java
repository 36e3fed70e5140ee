/*
 * Base for detail-pager tests. openPost signs in, starts the main screen, waits for the grid to
 * fill, taps the chosen post's thumbnail and waits until the pager shows that post. The other
 * helpers read main and posts, so openPost must run before them.
 */
package hami.nezneika.instaliked;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.widget.CustomDownloadBar;

/** Signs in, fills the grid and opens the detail pager by tapping a thumbnail. */
public abstract class DetailTest extends AppTest {
    protected ActivityController<MainImageActivity> screen;
    protected MainImageActivity main;
    protected List<RecentLikedBean> posts;

    protected void openPost(int position) throws Exception {
        signIn();
        screen = Robolectric.buildActivity(MainImageActivity.class).setup();
        main = screen.get();
        final GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.gridViewInPager)).getRefreshableView();
        // At least 12 cells, the default first-load amount, must be present before any thumbnail
        // is tapped.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 12);
        posts = LikedCache.init(main).getLikedList();
        // The adapter can hold cells ahead of the posts, so the offset is the cell count minus the
        // post count; with 14 cells and 12 posts, position 0 is cell 2.
        int cell = grid.getAdapter().getCount() - posts.size() + position;
        grid.performItemClick(null, cell, grid.getAdapter().getItemId(cell));
        // Tapping opens the pager, which builds its pages later, so this waits until the page for
        // that post exists.
        waitFor(() -> page(position) != null);
    }

    protected ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.image_detail_pager);
    }

    /** The pager's page that shows the post at position (found by its caption). */
    protected View page(int position) {
        ViewGroup pager = pager();
        // The pager is null until the detail screen exists; the check in the loop condition then
        // makes the method return null, so waitFor keeps polling.
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            TextView caption = (TextView) pager.getChildAt(i).findViewById(R.id.tvDetailFollowerCaption);
            // Pages are matched by caption against the post's mComment rather than by child index.
            if (caption != null && caption.getText().toString().equals(posts.get(position).mComment)) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    protected CustomDownloadBar bar() {
        return (CustomDownloadBar) main.findViewById(R.id.customDownloadBar1);
    }

    protected static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The same button is returned so a test can click it and then inspect it in one expression.
     */
    protected static Button click(Button button) {
        button.performClick();
        return button;
    }
}
