/*
 * Builds the likes endpoint URL for a media item once in the constructor and hands it out as a
 * string.
 */
package hami.nezneika.instaliked.api.likes;

import hami.nezneika.instaliked.util.Logger;

public class LikeUrlBuilder {
	private StringBuilder url = new StringBuilder();
	
	public LikeUrlBuilder(String access_token, String media_id) {
		buildUrl(access_token, media_id);
	}
	
	private void buildUrl(String access_token, String media_id) {
		// Blank input is only logged and the URL is still built; null input throws from equals.
		if (access_token.equals("") || media_id.equals("")) {
			Logger.debug("UnlikeAPIBuilder", "access token blank");
		}
		url.append("https://api.instagram.com/v1/media")
		.append("/").append(media_id).append("/likes")
		.append("?access_token=")
		.append(access_token);
	}
	
	public String getUrl() {
		return url.toString();
	}
}
