/*
 * Mutable holder for a user's id, username, full name and picture URL, with every field starting
 * as an empty string.
 */
package hami.nezneika.instaliked.api.userinfo;

public class UserBean {
	public String userId;
	public String username;
	public String fullName;
	public String profilePicture;
	
	/**
	 * userId has no getter or setter, so it is reached only through the public field.
	 */
	public UserBean() {
		this.userId = "";
		this.username = "";
		this.fullName = "";
		this.profilePicture = "";
	}
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public String getProfilePicture() {
		return profilePicture;
	}
	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}
}
