/*
 * Covers the error and fallback rules of the liked-posts list. The main grid shows a saved list
 * offline, keeps that list when the server refuses the token, falls back to one sample post when
 * nothing is liked, and treats an empty token as signed out. LikedListTask turns its outcomes into
 * receiver messages. RecentLikedParser maps JSON fields and marks the last page, and
 * LikedFileStore saves and loads a list. The receiver listener is the Calls recorder from
 * LikedListApiPairTest.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.IntentFilter;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.nezneika.instaliked.api.likedlist.ApiGetRecentLikedBroadcastReceiver;
import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.api.likedlist.RecentLikedParser;
import hami.nezneika.instaliked.api.likedlist.SampleLikedBean;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.cache.LikedFileStore;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.task.LikedListTask;

public class LikedListRulesTest extends AppTest {
    @Test
    public void gridShowsSavedListHttpErrorAndSamplePost() throws Exception {
        signIn();
        RecentLikedBean saved = SampleLikedBean.getBean();
        // The marker thumbnail lets the grid's last item be traced back to this saved list.
        saved.mThumbnailLikedUrl = "saved";
        // The saved file's path is stored in preferences, where the main screen finds it when it
        // cannot fetch.
        AppPreferences.getInstance(context).setFileLatestData(new LikedFileStore().save(Arrays.asList(saved)));
        setOnline(false);
        MainImageActivity main = Robolectric.buildActivity(MainImageActivity.class).setup().get();
        PullToRefreshGridView grid = (PullToRefreshGridView) main.findViewById(R.id.gridViewInPager);
        final GridView view = grid.getRefreshableView();
        waitFor(() -> view.getAdapter() != null);
        assertEquals("saved", view.getAdapter().getItem(view.getAdapter().getCount() - 1));
        // Offline, the saved list is still shown and a toast reports the missing network.
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());

        setOnline(true);
        // The token is replaced directly in the instaliked shared preferences with one the server
        // refuses.
        context.getSharedPreferences("instaliked", 0).edit().putString("access_token", "rejected").commit();
        LikedGridTest.drag(grid, 600);
        waitFor(() -> "Request refused by the server (HTTP error)".equals(ShadowToast.getTextOfLatestToast()));
        // The refused refresh leaves the saved post in the cache.
        assertEquals("saved", LikedCache.getInstance().getLikedList().get(0).mThumbnailLikedUrl);

        signIn();
        // Unliking every post with DELETE requests leaves nothing liked, so the next refresh gets
        // an empty page.
        for (String id : stub.likedIds()) {
            HttpURLConnection unlike = (HttpURLConnection) new URL("https://api.instagram.com/v1/media/" + id
                    + "/likes?access_token=" + stub.token()).openConnection();
            unlike.setRequestMethod("DELETE");
            assertEquals(200, unlike.getResponseCode());
        }
        LikedGridTest.drag(grid, 600);
        waitFor(() -> "Like more posts in Instagram and they will be shown here".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing liked, the grid shows the single sample post as its last item.
        assertEquals(SampleLikedBean.getBean().mThumbnailLikedUrl, view.getAdapter().getItem(view.getAdapter().getCount() - 1));
        assertEquals(1, LikedCache.getInstance().getLikedList().size());

        // an empty token read back from the stored file is a missing token
        context.getSharedPreferences("instaliked", 0).edit().putString("access_token", new String("")).commit();
        // The token above is built with new String, so it is a different object from the ""
        // literal; the refresh must still treat it as missing.
        LikedGridTest.drag(grid, 600);
        waitFor(() -> "Not signed in: please log in again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void taskCodesReachTheCallerAsMessages() throws Exception {
        // Only onErrorReceived entries are expected here, one per task.
        final LikedListApiPairTest.Calls calls = new LikedListApiPairTest.Calls();
        context.registerReceiver(new ApiGetRecentLikedBroadcastReceiver(context, context.getResources(), calls),
                new IntentFilter(ApiGetRecentLikedBroadcastReceiver.ACTION_RESPONSE));
        String self = "https://api.instagram.com/v1/users/self";
        // The three URLs give three outcomes: a user endpoint with no liked data, a liked request
        // with a bad token, and port 1, where no connection is made.
        for (String url : new String[] { self + "?access_token=" + stub.token(), self + "/media/liked?access_token=bad",
                "https://api.instagram.com:1/" }) {
            // The target is fixed before execute as the current size plus one, so each task must
            // add exactly one entry.
            final int expected = calls.size() + 1;
            new LikedListTask(context, "LIKED_LOAD_MORE").execute(new URL(url));
            waitFor(() -> calls.size() == expected);
        }
        assertEquals(Arrays.asList("received You have not liked any post yet",
                "received Request refused by the server (HTTP error)", "received No network connection"), calls);
    }

    @Test
    public void parserMapsPostsAndMarksTheLastPage() throws Exception {
        // parse swaps single quotes for double quotes, which keeps this JSON readable inside a
        // Java string.
        List<RecentLikedBean> page = parse("{'pagination':{'next_max_like_id':'77'},'data':[{'id':'5_9','link':'w',"
                + "'created_time':'123','likes':{'count':4},'caption':{'text':'hi'},'images':{'thumbnail':{'url':'t'},"
                + "'low_resolution':{'url':'l'},'standard_resolution':{'url':'s'}},'videos':{'standard_resolution':"
                + "{'url':'v'}},'user':{'username':'u','full_name':'F','profile_picture':'p'}}]}");
        RecentLikedBean bean = page.get(0);
        // Fields map in order: id, link, created_time, likes.count, caption.text, the three image
        // sizes, the video, the user's three fields, and finally next_max_like_id into
        // mNextLikedID.
        assertEquals(Arrays.asList("5_9", "w", "123", "4", "hi", "t", "l", "s", "v", "u", "F", "p", "77"),
                Arrays.asList(bean.mLikedImageID, bean.mWebUrl, bean.mCreateTime, bean.mNumLiked, bean.mComment,
                        bean.mThumbnailLikedUrl, bean.mLowLikedUrl, bean.mStandardLikedUrl, bean.mVideoUrl,
                        bean.mFollowerUsername, bean.mFollowerFullName, bean.mFollowerAvatar, bean.mNextLikedID));
        bean = parse("{'pagination':{},'data':[{'id':'1_2','caption':null}]}").get(0);
        // With no next_max_like_id the post is marked allloaded, and a null caption or an absent
        // video or image gives an empty string, not null.
        assertEquals(Arrays.asList("allloaded", "", "", ""),
                Arrays.asList(bean.mNextLikedID, bean.mComment, bean.mVideoUrl, bean.mThumbnailLikedUrl));
        // An empty data array yields an empty list, while a body with no data key yields null, so
        // callers must tell the two apart.
        assertEquals(0, parse("{'data':[]}").size());
        assertNull(parse("{'meta':{'code':200}}"));
    }

    private static List<RecentLikedBean> parse(String json) throws Exception {
        InputStream in = new ByteArrayInputStream(json.replace('\'', '"').getBytes("UTF-8"));
        return new RecentLikedParser().parseJsonResponse(in);
    }

    @Test
    public void fileStoreSavesAndLoadsTheList() throws Exception {
        LikedFileStore store = new LikedFileStore();
        RecentLikedBean second = SampleLikedBean.getBean();
        second.mLikedImageID = "2_3";
        second.mIsUnliked = true;
        // save returns the path of the written file, which loadList reads back; the second bean
        // checks that an id and the unliked flag survive the round trip.
        String path = store.save(Arrays.asList(SampleLikedBean.getBean(), second));
        List<RecentLikedBean> loaded = store.loadList(path);
        assertEquals(2, loaded.size());
        assertEquals(SampleLikedBean.getBean().mComment, loaded.get(0).mComment);
        assertEquals("2_3", loaded.get(1).mLikedImageID);
        assertEquals(true, loaded.get(1).mIsUnliked);
        // Saving an empty list returns an empty path instead of a file path.
        assertEquals("", store.save(Arrays.<RecentLikedBean>asList()));
        // Loading a path that does not exist returns null, not an empty list.
        assertNull(store.loadList(path + ".missing"));
    }
}
