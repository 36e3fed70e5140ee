package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.nezneika.instaliked.cache.LikedCache;

public class GridSmokeTest extends AppTest {
    @Test
    public void grid() throws Exception {
        signIn();
        final MainImageActivity main = Robolectric.buildActivity(MainImageActivity.class).setup().get();
        waitFor(() -> LikedCache.init(main).getLikedList() != null && LikedCache.init(main).getLikedList().size() > 0);
        assertEquals(12, LikedCache.init(main).getLikedList().size());
        final com.handmark.pulltorefresh.library.PullToRefreshGridView grid = (com.handmark.pulltorefresh.library.PullToRefreshGridView) main.findViewById(hami.nezeika.instalikedloader.R.id.gridViewInPager);
        waitFor(() -> grid.getRefreshableView().getAdapter() != null && grid.getRefreshableView().getAdapter().getCount() >= 12);
    }
}
