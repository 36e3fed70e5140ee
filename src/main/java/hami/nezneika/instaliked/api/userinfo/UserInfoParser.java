package hami.nezneika.instaliked.api.userinfo;

import com.google.gson.Gson;

import hami.nezneika.instaliked.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public class UserInfoParser {
	private UserBean user;
	
	private UserHolder parseJson(InputStream is) throws IOException {
		if (is == null) return null;
		String jsonString = StreamUtils.readAll(is);
		Gson gson = new Gson();
		UserHolder user = gson.fromJson(jsonString, UserHolder.class);
		return user;
	}
	
	/**
	 * Returns null for a null stream or a reply without a user object. Each call replaces the
	 * stored user. userId is not copied and stays empty.
	 */
	public UserBean parse(InputStream is) throws IOException {
		UserHolder user = parseJson(is);
		if (user == null || user.getUser() == null) {
			return null;
		}
		this.user = new UserBean();
		this.user.setUsername(user.getUser().getUsername());
		this.user.setFullName(user.getUser().getFull_name());
		this.user.setProfilePicture(user.getUser().getProfile_picture());
		return this.user;
	}
}
