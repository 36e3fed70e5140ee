/*
 * Builds the request URL for the authenticated user's liked-media list. Every constructor funnels
 * into generateAPI, which gathers the access_token, count and max_like_id pairs through the
 * inherited addTaskPairs, URL-encodes them and stores the full address in the inherited mAPI
 * builder.
 */
package hami.nezneika.instaliked.api.likedlist;

import hami.nezneika.instaliked.base.BaseUserApi;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ApiGetRecentLikedBuilder extends BaseUserApi
{
	private ArrayList<NameValuePair>	mParams;

	/**
	 * https://api.instagram.com/v1/users/self/media/liked?access_token=
	 */

	private static final String			API_POST_FIX		= "self/media/liked?";

// Get a list of the authenticated user's recently liked media.
	private static final String			ACCESS_TOKEN	= "access_token";
// A valid access token.
	private static final String			MAX_LIKE_ID		= "max_like_id";
// Return media liked before this id.
	private static final String			COUNT			= "count";
// Count of media to return.

	public ApiGetRecentLikedBuilder( String accessToken )
	{
		generateAPI( accessToken, "", "" );
	}

	public ApiGetRecentLikedBuilder( String accessToken, String amount )
	{
		generateAPI( accessToken, amount, "" );
	}

	public ApiGetRecentLikedBuilder( String accessToken, String amount, String maxId )
	{
		generateAPI( accessToken, amount, maxId );
	}

	private void generateAPI( String accessToken, String amount, String maxId )
	{
		mParams = addParams( accessToken, amount, maxId );
		// URLEncodedUtils.format joins the pairs as name=value separated by '&' and
		// percent-encodes them as UTF-8. For example, the pairs access_token=abc and count=6 give
		// "access_token=abc&count=6", which is appended after "self/media/liked?".
		String urlParam = URLEncodedUtils.format( mParams, "utf-8" );
		mAPI = new StringBuilder();
		mAPI.append( "https://api.instagram.com/v1/users/" + API_POST_FIX + urlParam );
	}

	private ArrayList<NameValuePair> addParams( String accessToken, String amount, String maxId )
	{
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Pairs are added in token, count, max-id order, and that is the order they take in the
		// query string.
		addTaskPairs( pairs, ACCESS_TOKEN, accessToken );
		addTaskPairs( pairs, COUNT, amount );
		addTaskPairs( pairs, MAX_LIKE_ID, maxId );
		return pairs;
	}

}
