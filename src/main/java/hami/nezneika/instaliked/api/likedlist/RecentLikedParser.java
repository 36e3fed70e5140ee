/*
 * Converts a liked-media JSON response stream into RecentLikedBean objects. parseJsonResponse
 * reads the stream with Gson into UserSelfMediaLikedObjectJson, takes the page's next-like cursor,
 * and copies each entry's images, user, likes, caption, video and link into a bean. The deprecated
 * parse does the same with org.json. Both append to the same mUserLikedBean list held by the
 * parser and return that list, so one parser used for two responses returns both pages together.
 * showBean only logs.
 */
package hami.nezneika.instaliked.api.likedlist;

import com.google.gson.Gson;

import hami.nezneika.instaliked.base.UserApiExtras;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecentLikedParser extends UserApiExtras
{
	/**
	 * Created once per parser and never cleared; every successful parse adds to this list and
	 * returns it.
	 */
	private List<RecentLikedBean>		mUserLikedBean	= new ArrayList<RecentLikedBean>();

	private static final String			TAG				= RecentLikedParser.class.getSimpleName() + AppConstants.appSuffix[ 0 ];

	/**
	 * Returns null for a null stream. Otherwise the whole body is read into a string, and Gson
	 * maps keys to fields by name, so any key missing from the response leaves its field null.
	 * Reading and Gson errors propagate to the caller.
	 */
	private UserSelfMediaLikedObjectJson convertJsonToObject( InputStream is ) throws IOException
	{
		UserSelfMediaLikedObjectJson likeObjectList = null;

		if ( is == null )
		{
			Logger.info( TAG, "InputStream is null" );
		}
		else
		{
			String response = StreamUtils.readAll( is );
			Gson gson = new Gson();
			likeObjectList = gson.fromJson( response, UserSelfMediaLikedObjectJson.class );
		}
		return likeObjectList;
	}

	/**
	 * Returns null when no object could be built or the "data" array is missing. An empty array
	 * yields the list unchanged. IOException from reading propagates.
	 */
	public List<RecentLikedBean> parseJsonResponse( InputStream is ) throws IOException
	{
		UserSelfMediaLikedObjectJson likeObjectList = convertJsonToObject( is );
		if ( likeObjectList == null )
		{
			Logger.info( TAG, "convertJsonToObject is null" );
		}
		else
		{
			// Every bean of this page gets the same cursor. When pagination or its
			// next_max_like_id is absent, "allloaded" is used, and ApiGetRecentLikedExecutor
			// treats that as the end of the list.
			String nextMaxLikeId;
			// get max id
			if ( ( likeObjectList.getPagnination() != null ) && ( likeObjectList.getPagnination().getNext_max_like_id() != null ) )
			{
				nextMaxLikeId = likeObjectList.getPagnination().getNext_max_like_id();
			}
			else
			{
				nextMaxLikeId = "allloaded";
			}

			// get data
			UserSelfMediaLikedObject[] likedMedia = likeObjectList.getData();
			if ( likedMedia == null )
			{
				Logger.info( TAG, "likeObjectList.getData() is null" );
			}
			else
			{
				for ( int i = 0; i < likedMedia.length; i++ )
				{
					RecentLikedBean userSelfLikedBean = new RecentLikedBean();

					// Each nested object is null-checked, so a missing images, user, likes,
					// caption or video part just leaves the bean's "" defaults.
					if ( likedMedia[ i ].getImages() != null )
					{
						if ( likedMedia[ i ].getImages().getThumbnail() != null )
						{
							userSelfLikedBean.mThumbnailLikedUrl = likedMedia[ i ].getImages().getThumbnail().getUrl();
							Logger.error( TAG, "bean.mThumbnailLikedUrl = " + likedMedia[ i ].getImages().getThumbnail().getUrl() );
						}

						if ( likedMedia[ i ].getImages().getLow_resolution() != null )
						{
							userSelfLikedBean.mLowLikedUrl = likedMedia[ i ].getImages().getLow_resolution().getUrl();
							Logger.error( TAG, "bean.mLowLikedUrl = " + likedMedia[ i ].getImages().getLow_resolution().getUrl() );
						}
						if ( likedMedia[ i ].getImages().getStandard_resolution() != null )
						{
							userSelfLikedBean.mStandardLikedUrl = likedMedia[ i ].getImages().getStandard_resolution().getUrl();
							Logger.error( TAG, "bean.mStandardLikedUrl = " + likedMedia[ i ].getImages().getStandard_resolution().getUrl() );
						}
					}

					if ( likedMedia[ i ].getUser() != null )
					{
						if ( likedMedia[ i ].getUser().getUsername() != null )
						{
							userSelfLikedBean.mFollowerUsername = likedMedia[ i ].getUser().getUsername();
							Logger.error( TAG, "bean.mFollowerUsername = " + likedMedia[ i ].getUser().getUsername() );
						}
						if ( likedMedia[ i ].getUser().getFull_name() != null )
						{
							userSelfLikedBean.mFollowerFullName = likedMedia[ i ].getUser().getFull_name();
							Logger.error( TAG, "bean.mFollowerFullName = " + likedMedia[ i ].getUser().getFull_name() );
						}
						if ( likedMedia[ i ].getUser().getProfile_picture() != null )
						{
							userSelfLikedBean.mFollowerAvatar = likedMedia[ i ].getUser().getProfile_picture();
							Logger.error( TAG, "bean.mFollowerAvatar = " + likedMedia[ i ].getUser().getProfile_picture() );
						}
					}

					if ( likedMedia[ i ].getLikes() != null )
					{
						// The model holds count as an int, turned into decimal text, so 2748
						// becomes "2748".
						userSelfLikedBean.mNumLiked = String.valueOf( likedMedia[ i ].getLikes().getCount() );
						Logger.error( TAG, "bean.mNumLiked = " + likedMedia[ i ].getLikes().getCount() );
					}

					// created_time, id and link are copied without a check, so the bean holds null
					// for any of them that the response lacks.
					userSelfLikedBean.mCreateTime = likedMedia[ i ].getCreated_time();
					Logger.error( TAG, "bean.mCreateTime = " + likedMedia[ i ].getCreated_time() );

					userSelfLikedBean.mLikedImageID = likedMedia[ i ].getId();
					Logger.error( TAG, "bean.mLikedImageID = " + likedMedia[ i ].getId() );

					if ( likedMedia[ i ].getVideos() != null )
					{
						if ( likedMedia[ i ].getVideos().getStandard_resolution() != null )
						{
							userSelfLikedBean.mVideoUrl = likedMedia[ i ].getVideos().getStandard_resolution().getUrl();
							Logger.error( TAG, "bean.mVideoUrl = " + likedMedia[ i ].getVideos().getStandard_resolution().getUrl() );
						}
					}

					if ( likedMedia[ i ].getCaption() != null )
					{
						userSelfLikedBean.mComment = likedMedia[ i ].getCaption().getText();
						Logger.error( TAG, "bean.mComment = " + likedMedia[ i ].getCaption().getText() );
					}

					userSelfLikedBean.mWebUrl = likedMedia[ i ].getLink();

					userSelfLikedBean.mNextLikedID = nextMaxLikeId;
					mUserLikedBean.add( userSelfLikedBean );
				}
				return mUserLikedBean;
			}
		}
		// Reached when the stream, the parsed object or its data array is null.
		return null;
	}

	// /////////////////////
	// // D E L E T E
	// /////////////////////
	@Deprecated
	public List<RecentLikedBean> parse( InputStream is ) throws IOException, JSONException
	{
		// This older org.json path maps a missing pagination object to "allloaded", and it returns
		// null for an empty data array instead of an empty list.
		try
		{
			String jsonStr = StreamUtils.readAll( is );
			Logger.debug( TAG, jsonStr );
			// START TO PARSING
			JSONTokener jJSONTokener = new JSONTokener( jsonStr );
			JSONObject jMainObject = (JSONObject) jJSONTokener.nextValue();
			// get max id
			String nextMaxLikeId;
			try
			{
				nextMaxLikeId = jMainObject.getJSONObject( "pagination" ).getString( "next_max_like_id" );
			}
			catch ( Exception e )
			{
				// wasn't able to get data because respond doesn't have pagination
				e.printStackTrace();
				nextMaxLikeId = "allloaded";
			}

			// get data
			JSONArray jjObjArr = jMainObject.getJSONArray( "data" );

			if ( ( jjObjArr == null ) || ( jjObjArr.length() == 0 ) )
			{
				return null;
			}
			// At most 12 items are read per response: 20 entries give 12 beans, and 5 entries give
			// 5.
			int totalLoadNum = 12;
			if ( jjObjArr.length() < totalLoadNum )
			{
				totalLoadNum = jjObjArr.length();
			}
			// loop inside data
			for ( int j = 0; j < totalLoadNum; j++ )
			{
				JSONObject jjObj = jjObjArr.getJSONObject( j );

				RecentLikedBean tempValue = new RecentLikedBean();

				// images, user, likes, created_time, id and link are required here. When one is
				// absent, getJSONObject or getString throws, the outer catch logs it and the
				// method returns null. Beans already added for earlier entries stay in
				// mUserLikedBean.
				tempValue.mThumbnailLikedUrl = jjObj.getJSONObject( "images" ).getJSONObject( "thumbnail" )
						.getString( "url" );
				tempValue.mStandardLikedUrl = jjObj.getJSONObject( "images" ).getJSONObject( "standard_resolution" )
						.getString( "url" );
				tempValue.mLowLikedUrl = jjObj.getJSONObject( "images" ).getJSONObject( "low_resolution" )
						.getString( "url" );
				tempValue.mFollowerUsername = jjObj.getJSONObject( "user" ).getString( "username" );
				tempValue.mFollowerFullName = jjObj.getJSONObject( "user" ).getString( "full_name" );
				tempValue.mFollowerAvatar = jjObj.getJSONObject( "user" ).getString( "profile_picture" );
				tempValue.mCreateTime = jjObj.getString( "created_time" );
				tempValue.mNumLiked = jjObj.getJSONObject( "likes" ).getString( "count" );
				tempValue.mLikedImageID = jjObj.getString( "id" );

				// Caption and video are optional: their own catches leave the "" default when
				// either is missing.
				try
				{
					tempValue.mComment = jjObj.getJSONObject( "caption" ).getString( "text" );
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}
				try
				{
					tempValue.mVideoUrl = jjObj.getJSONObject( "videos" ).getJSONObject( "standard_resolution" ).getString( "url" );
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}

				tempValue.mWebUrl = jjObj.getString( "link" );

				tempValue.mNextLikedID = nextMaxLikeId;

				mUserLikedBean.add( tempValue );
			}

			return mUserLikedBean;

		}
		catch ( Exception e )
		{
			Logger.debug( TAG, e.toString() );
		}
		return null;
	}

	/**
	 * Logs each bean's next-like id under the "user" label together with its media id, or a note
	 * when the list is null.
	 */
	public void showBean( List<RecentLikedBean> listBean )
	{
		if ( listBean == null )
		{
			Logger.debug( TAG, "listBean is null" );
		}
		else
		{
			for ( RecentLikedBean recentLikedBean : listBean )
			{
				Logger.debug( TAG, String.format( "user: %s, like_id: %s", recentLikedBean.mNextLikedID,
						recentLikedBean.mLikedImageID ) );
			}
		}
	}

}
