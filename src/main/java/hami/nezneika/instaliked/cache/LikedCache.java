/*
 * Process-wide store, held in memory, for the liked-media list and the follower list. The task
 * classes fill it after parsing responses, and screens read it back. init must run before
 * getInstance returns anything but null. init keeps the first Context it is given and reads the
 * default path from AppPreferences. Every list field is static, so all callers share one copy.
 */
package hami.nezneika.instaliked.cache;

import android.content.Context;

import hami.nezneika.instaliked.api.followlist.FollowerBean;
import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.preference.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class LikedCache {
    private static LikedCache instance;
    private static Context context;
    private static String defaultPath;
    private static List<RecentLikedBean> likedList;
    private static List<FollowerBean> followList;

    /**
     * Runs only from init, after the static context has been assigned; AppPreferences needs that
     * context.
     */
    private LikedCache() {
        this.followList = new ArrayList<FollowerBean>();
        this.defaultPath = AppPreferences.getInstance(context).getDefaultPath();
    }

    /**
     * Returns null until init has run once.
     */
    public static LikedCache getInstance() {
        return instance;
    }

    /**
     * Later calls return the existing instance and ignore the Context they pass.
     */
    public static LikedCache init(Context context) {
        if (instance == null) {
            LikedCache.context = context;
            instance = new LikedCache();
        }
        return instance;
    }

    /**
     * A null argument empties the current list instead of replacing it. Otherwise the beans are
     * copied into a fresh list, so later changes to the caller's list do not reach the cache.
     */
    public void setLikedList(final List<RecentLikedBean> beans) {
        if (beans == null) {
            if (likedList != null)
                likedList.clear();
            return;
        }

        likedList = new ArrayList<RecentLikedBean>();
        for (RecentLikedBean bean : beans) {
            likedList.add(bean);
        }
    }

    public List<RecentLikedBean> getLikedList() {
        return this.likedList;
    }

    /**
     * Adds to the existing list, or to a new one if none exists yet. Unlike setLikedList, a null
     * argument leaves the cached list unchanged.
     */
    public static void appendLikedList(final List<RecentLikedBean> beans) {

        if (beans == null)
            return;
        if (likedList == null)
            likedList = new ArrayList<RecentLikedBean>();
        for (RecentLikedBean bean : beans) {
            likedList.add(bean);
        }
    }

    /**
     * FollowList
     */
    public void setFollowList(final List<FollowerBean> beans) {
        // Keeps the caller's list object itself with no copy, so changes the caller makes later
        // show up here.
        this.followList = beans;
    }

    public List<FollowerBean> getFollowList() {
        return followList;
    }

}
