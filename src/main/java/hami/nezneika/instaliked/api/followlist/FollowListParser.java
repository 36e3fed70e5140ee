/*
 * Turns a JSON reply that holds a "data" array of user objects into FollowerBean entries, and logs
 * a parsed list for debugging. parse reads the whole stream into one string and walks the array in
 * order, adding one bean per element to the followers field, which it returns; any JSON error
 * gives null.
 */
package hami.nezneika.instaliked.api.followlist;

import android.util.Log;

import hami.nezneika.instaliked.base.UserApiExtras;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FollowListParser extends UserApiExtras {
	/**
	 * This list lives across calls, so a second parse on the same instance adds to the beans of
	 * the first and returns that same list.
	 */
	private List<FollowerBean> followers = new ArrayList<FollowerBean>();
	
	public List<FollowerBean> parse(InputStream is) {
		JSONArray array;
		try {
			String reply = StreamUtils.readAll(is);
			JSONObject json = (JSONObject) new JSONTokener(reply).nextValue();
			array = json.getJSONArray("data");
			// An empty array yields null rather than an empty list, so null means both failure and
			// no entries.
			if (array == null || array.length() == 0) return null;
			int len = array.length();
			Logger.debug("FollowListParser", len + " = len");
			for (int i = 0; i< len; i++) {
				JSONObject obj = array.getJSONObject(i);
				FollowerBean bean = new FollowerBean();
				bean.username = obj.getString("username");
				Log.i("hamitest FollowListParser", bean.username);
				bean.fullName = obj.getString("full_name");
				bean.profilePicture = obj.getString("profile_picture");
				bean.userId = obj.getString("id");
				followers.add(bean);
			}
			return followers;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void logFollowers(List<FollowerBean> listBean) {
		if (listBean == null) {
			Logger.debug("FollowListParser", "listBean is null");
			return;
		}
		for (FollowerBean bean: listBean) {
			Logger.debug("FollowListParser", String.format("user: %s, url: %s", bean.username, bean.profilePicture));
		}
	}
}
