/*
 * Shows the signed-in user's follow list and lets the user copy entries into a separate favourites
 * holder. onCreate wires the add and remove listener, starts a background FollowListTask and
 * creates a receiver. The receiver is registered only between onStart and onStop, and when a local
 * broadcast reports success it fills the follower holder from the follow list in LikedCache.
 * Adding copies the cached entry for the tapped user into the favourites holder.
 */
package hami.nezneika.instaliked.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.api.followlist.FollowListUrlBuilder;
import hami.nezneika.instaliked.api.followlist.FollowerBean;
import hami.nezneika.instaliked.api.followlist.FollowerInfoView;
import hami.nezneika.instaliked.api.followlist.FollowerInforHolder;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.cache.SessionInfo;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.task.FollowListTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class FavoriteFollowerSettingActivity extends Activity{
	
	protected static final String TAG = FavoriteFollowerSettingActivity.class.getSimpleName();
	FollowerInforHolder favoriteList;
	FollowerInforHolder followerList;
	
	BroadcastReceiver followListReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_feed_setting);
		
		favoriteList = (FollowerInforHolder) findViewById(R.id.followerInforHolderFavorite);
		followerList = (FollowerInforHolder) findViewById(R.id.followerInforHolderList);
		
		// Only the follower holder gets this listener; no listener is attached to the favourites
		// holder here.
		followerList.setOnFollowerClickListener(new FollowerInfoView.FollowerClickListener() {
			
			@Override
			public void onRemoveClick(String userId) {
				Log.e("devtest " + TAG, "onRemoveClicked "+userId);
			}
			
			@Override
			public void onAddClick(String userId) {
				Log.e("devtest " + TAG, "onAddClicked "+userId);
				// Starts as a bean holding only the id, so a view is still built when the cache
				// has no match; if several entries match, the last one wins.
				FollowerBean aFollower = new FollowerBean();
				aFollower.userId = userId;
				for (FollowerBean follower : LikedCache.init(FavoriteFollowerSettingActivity.this).getFollowList())
					if (userId.equals(follower.userId))
						aFollower = follower;
				// Nothing here checks for duplicates, so tapping add twice adds the user twice.
				FollowerInfoView followerView = new FollowerInfoView(FavoriteFollowerSettingActivity.this, aFollower, false);
				favoriteList.addFollowerInfo(followerView);
			}
		});
		
		fetchFollowList();
		
		followListReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra counts as failure, so nothing is added.
				boolean result = intent.getBooleanExtra("asynctask_result", false);
				if(result){
					List<FollowerBean> followers = LikedCache.init(FavoriteFollowerSettingActivity.this).getFollowList();
					for (FollowerBean aFollower : followers) {
						FollowerInfoView followerView = new FollowerInfoView(context, aFollower, true);
						followerList.addFollowerInfo(followerView);
					}
				}
			}
		};
		    
	}

	private void fetchFollowList() {
		// The request URL is built from the stored access token and the session's user id.
		FollowListUrlBuilder urlBuilder = new FollowListUrlBuilder(AppPreferences.getInstance(this).getAccessToken(), SessionInfo.getInstance(this).getUserId());
		URL followListUrl = null;
		try {
			followListUrl = new URL(urlBuilder.getAPI());
			FollowListTask followListTask = new FollowListTask(this);
			followListTask.execute(followListUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Only broadcasts with this exact action reach the receiver, and any sent while the
		// activity is stopped are missed.
		LocalBroadcastManager.getInstance(this).registerReceiver(followListReceiver, new IntentFilter("hami.nezneika.instaliked.asynctask.GetFollowListAsyncTask"));		

	}

	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(followListReceiver);		

		super.onStop();
	}

}
