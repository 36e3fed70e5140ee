/*
 * Gson model of the whole response: the "pagination" object and the "data" array, matched by those
 * field names.
 */
package hami.nezneika.instaliked.api.likedlist;

import hami.nezneika.instaliked.instagramjson.Pagnination;

public class UserSelfMediaLikedObjectJson
{
	private Pagnination					pagination;
	private UserSelfMediaLikedObject[]	data;

	public Pagnination getPagnination()
	{
		return pagination;
	}

	public UserSelfMediaLikedObject[] getData()
	{
		return data;
	}
}
