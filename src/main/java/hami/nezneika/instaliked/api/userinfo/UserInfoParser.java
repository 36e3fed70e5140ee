/*
 * Reads a JSON reply into a UserHolder with Gson and copies the nested user's username, full name
 * and picture into a new UserBean. A null stream, a missing holder or a reply without a user gives
 * null, and read errors come out as IOException.
 */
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
		return gson.fromJson(jsonString, UserHolder.class);
	}
	
	public UserBean parse(InputStream is) throws IOException {
		UserHolder holder = parseJson(is);
		if (holder == null || holder.getUser() == null) {
			return null;
		}
		this.user = new UserBean();
		this.user.setUsername(holder.getUser().getUsername());
		this.user.setFullName(holder.getUser().getFull_name());
		this.user.setProfilePicture(holder.getUser().getProfile_picture());
		return this.user;
	}
}
