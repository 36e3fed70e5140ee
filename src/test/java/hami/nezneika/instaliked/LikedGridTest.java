/*
 * Exercises paging in the main screen's liked-posts grid. A first load of six posts fills the
 * cache, the saved file and the adapter. Pulling up and then using the load-more action grows the
 * cache to 21 and then 30 posts, until a toast reports that everything is loaded. Pulling down
 * from the top resets the cache to the first six. drag builds the touch gestures and is shared
 * with LikedListRulesTest.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.cache.LikedFileStore;
import hami.nezneika.instaliked.preference.AppPreferences;

public class LikedGridTest extends AppTest {
    @Test
    public void pagesOfLikedPostsFillTheGrid() throws Exception {
        signIn();
        final AppPreferences prefs = AppPreferences.getInstance(context);
        // Six is the size of the first page, so each check against likedIds uses subList(0, 6).
        prefs.setFirstLoadAmount(6);
        MainImageActivity main = Robolectric.buildActivity(MainImageActivity.class).setup().get();
        PullToRefreshGridView grid = (PullToRefreshGridView) main.findViewById(R.id.gridViewInPager);
        final GridView view = grid.getRefreshableView();
        // The saved-file preference stays empty until the first page has been written, so this
        // waits for both the file and the adapter.
        waitFor(() -> !prefs.getFileLatestData().equals("") && view.getAdapter() != null);
        List<String> liked = stub.likedIds();
        assertEquals(liked.subList(0, 6), ids(LikedCache.init(context).getLikedList()));
        assertEquals(liked.subList(0, 6), ids(new LikedFileStore().loadList(prefs.getFileLatestData())));
        // Adapter items are thumbnail URLs; the last of the six is built from the sixth liked id,
        // at index 5.
        assertEquals("https://api.instagram.com/media/" + liked.get(5) + "_150.jpg",
                view.getAdapter().getItem(view.getAdapter().getCount() - 1));

        // A negative dy drags upward from the centre, the pull-up gesture that fetches more,
        // taking the cache from 6 to 21 posts.
        drag(grid, -600);
        waitFor(() -> cached() == 21);
        assertEquals(liked.subList(0, 21), ids(LikedCache.init(context).getLikedList()));
        // The first child of the action bar's action group is the load-more action.
        View loadMore = ((ViewGroup) main.findViewById(R.id.actionbar_actions)).getChildAt(0);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        loadMore.performClick();
        waitFor(() -> cached() == 30);
        loadMore.performClick();
        waitFor(() -> true);
        // The thirtieth post is the last the server has, so a further click must leave the count
        // at 30 and show the all-loaded toast.
        assertEquals("All images loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(30, cached());

        // The pull-down refresh is tested from the top of the grid, so the selection is reset and
        // awaited first.
        view.setSelection(0);
        waitFor(() -> view.getFirstVisiblePosition() == 0);
        drag(grid, 600);
        // The refresh replaces the 30 cached posts with a new first page of six.
        waitFor(() -> cached() == 6);
    }

    private static int cached() {
        return LikedCache.getInstance().getLikedList().size();
    }

    private static List<String> ids(List<RecentLikedBean> beans) {
        List<String> ids = new ArrayList<String>();
        for (RecentLikedBean bean : beans) {
            ids.add(bean.mLikedImageID);
        }
        return ids;
    }

    /**
     * Sends a down event, ten evenly spaced moves and an up event at the view centre, all with one
     * timestamp; for dy = 600 the moves land 60, 120 and so on up to 600 pixels below the start.
     */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // dy * i is computed before the int division by 10, so -600 gives exact steps of -60
            // with no rounding drift.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
