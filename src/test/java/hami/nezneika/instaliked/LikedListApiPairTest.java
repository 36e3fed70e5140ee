/*
 * Pairs the liked-posts API executor with its broadcast receiver and records everything one
 * listener object hears. Signed out, a call reports an error at once. Signed in, each call reports
 * executed and then a page-completed broadcast, and two calls leave the first nine liked ids in
 * the cache. Once the last cached post carries the allloaded marker, the next load-more call
 * reports that all images are loaded.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;

import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import hami.nezneika.instaliked.api.likedlist.ApiGetRecentLikedBroadcastReceiver;
import hami.nezneika.instaliked.api.likedlist.ApiGetRecentLikedExecutor;
import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.cache.LikedCache;

public class LikedListApiPairTest extends AppTest {
    /** Records the calls of both listeners in order. */
    static class Calls extends ArrayList<String> implements ApiGetRecentLikedExecutor.OnLikedPostApiListener,
            ApiGetRecentLikedBroadcastReceiver.OnRecentLikedBRListener {
        public void onError(Exception e, String message) { add("error " + message); }
        /**
         * Both interfaces' error callbacks write the same text, so the recorded list does not show
         * which of them fired.
         */
        public void onError(String message) { add("error " + message); }
        public void onAllImageLoaded(String message) { add("all " + message); }
        public void onNormallyExecuted() { add("executed"); }
        public void onGetDataCompleted(int pageIndex) { add("completed " + pageIndex); }
        public void onErrorReceived(String message) { add("received " + message); }
    }

    @Test
    public void callerGetsPagesAndErrors() throws Exception {
        final Calls calls = new Calls();
        ApiGetRecentLikedExecutor api = new ApiGetRecentLikedExecutor(context, context.getResources(), calls);
        // The receiver is registered for ACTION_RESPONSE before any call; without it the completed
        // callbacks would never reach calls.
        context.registerReceiver(new ApiGetRecentLikedBroadcastReceiver(context, context.getResources(), calls),
                new IntentFilter(ApiGetRecentLikedBroadcastReceiver.ACTION_RESPONSE));
        api.callAPI(true);
        // Without a token the executor reports before returning, so this assert needs no wait.
        assertEquals(Arrays.asList("error Not signed in: please log in again"), calls);

        signIn();
        calls.clear();
        api.callAPI(true);
        // Each successful call adds two entries, executed and completed, hence the waits for two
        // and then four.
        waitFor(() -> calls.size() == 2);
        api.callAPI(false);
        waitFor(() -> calls.size() == 4);
        assertEquals(Arrays.asList("executed", "completed 3", "executed", "completed 3"), calls);
        List<String> ids = new ArrayList<String>();
        for (RecentLikedBean bean : LikedCache.init(context).getLikedList()) {
            ids.add(bean.mLikedImageID);
        }
        // After the two calls the cache holds the first nine liked ids in the server's order.
        assertEquals(stub.likedIds().subList(0, 9), ids);

        // allloaded is the value the parser stores when a page has no next id, so putting it on
        // the ninth and last post makes the next load-more call report at once.
        LikedCache.init(context).getLikedList().get(8).mNextLikedID = "allloaded";
        calls.clear();
        api.callAPI(false);
        assertEquals(Arrays.asList("error All images loaded"), calls);
    }
}
