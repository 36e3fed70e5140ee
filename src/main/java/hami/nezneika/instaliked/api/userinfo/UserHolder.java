/*
 * Gson fills the user field from the reply's "user" key by reflection; getUser exposes it.
 */
package hami.nezneika.instaliked.api.userinfo;

import hami.nezneika.instaliked.api.likedlist.UserSelfMediaLikedObject;

public class UserHolder {
	private UserSelfMediaLikedObject.User user;

	public UserSelfMediaLikedObject.User getUser() {
		return user;
	}
}
