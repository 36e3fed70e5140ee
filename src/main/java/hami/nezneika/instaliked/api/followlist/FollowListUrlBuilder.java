/*
 * Builds the follows endpoint URL for a user into the inherited mAPI builder, with the access
 * token form-encoded as the query. The constructor checks both arguments first and builds nothing
 * when either is null or empty.
 */
package hami.nezneika.instaliked.api.followlist;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import hami.nezneika.instaliked.base.BaseUserApi;

public class FollowListUrlBuilder extends BaseUserApi {
	private static final String TAG = FollowListUrlBuilder.class.getSimpleName();
	private ArrayList<NameValuePair> pairs;
	
	public FollowListUrlBuilder(String accessToken, String userId) {
		if (accessToken == null || accessToken.equals("")) {
			Log.e("hamitest " + FollowListUrlBuilder.TAG, "accessToken null or blank");
			return;
		}
		if (userId == null || userId.equals("")) {
			Log.e("hamitest " + FollowListUrlBuilder.TAG, "accessToken null or blank");
			return;
		}
		buildUrl(accessToken, userId);
	}
	
	private void buildUrl(String accessToken, String userId) {
		pairs = createPairs(accessToken);
		// format form-encodes the pairs, so a space in the token becomes "+", while userId is
		// appended as given and must already be URL-safe.
		String querries = URLEncodedUtils.format(pairs, "utf-8");
		mAPI = new StringBuilder();
		mAPI.append("https://api.instagram.com/v1/users/").append(userId).append("/follows")
		.append("?").append(querries);
	}
	
	private ArrayList<NameValuePair> createPairs(String accessToken) {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		addTaskPairs(pairs, "access_token", accessToken);
		return pairs;
	}
}
