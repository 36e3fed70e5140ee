/*
 * Plain holder for one followed user's name, full name, picture URL and id; every field starts as
 * an empty string, not null.
 */
package hami.nezneika.instaliked.api.followlist;

public class FollowerBean {
	public String username;
	public String profilePicture; 
	public String fullName;
	public String userId;
	public FollowerBean() {
		this.userId = "";
		this.username = "";
		this.profilePicture = "";
		this.fullName = "";
	}
}
