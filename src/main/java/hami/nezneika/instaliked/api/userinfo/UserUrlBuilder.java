/*
 * Builds the user info endpoint URL into the inherited mAPI builder, with the access token
 * form-encoded as the query; unlike the follows builder, it checks neither argument.
 */
package hami.nezneika.instaliked.api.userinfo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import hami.nezneika.instaliked.base.BaseUserApi;

public class UserUrlBuilder extends BaseUserApi {
	private ArrayList<NameValuePair> pairs;
	
	public UserUrlBuilder(String access_token, String user_id) {
		buildUrl(access_token, user_id);
	}
	
	private void buildUrl(String accessToken, String userId) {
		pairs = createPairs(accessToken);
		String querries = URLEncodedUtils.format(pairs, "utf-8");
		mAPI = new StringBuilder();
		// The user id is appended unencoded and followed by a slash, so for id "42" the path ends
		// in /42/ before the query.
		mAPI.append("https://api.instagram.com/v1/users/").append(userId).append("/")
		.append("?").append(querries);
	}
	
	private ArrayList<NameValuePair> createPairs(String accessToken) {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		addTaskPairs(pairs, "access_token", accessToken);
		return pairs;
	}
	
}
