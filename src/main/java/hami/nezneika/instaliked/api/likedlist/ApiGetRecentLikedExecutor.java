/*
 * Starts one page load of the user's liked media. callAPI checks connectivity, reads the stored
 * access token and looks at the last cached item's next-like id to choose between a first load and
 * a load-more. It then builds the URL with ApiGetRecentLikedBuilder and hands it to a
 * LikedListTask tagged with the load kind. Outcomes up to that hand-off are reported through
 * OnLikedPostApiListener.
 */
package hami.nezneika.instaliked.api.likedlist;

import android.content.Context;
import android.content.res.Resources;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.task.LikedListTask;
import hami.nezneika.instaliked.util.DeviceUtils;
import hami.nezneika.instaliked.util.NetworkHelper;

import java.net.MalformedURLException;
import java.net.URL;

public class ApiGetRecentLikedExecutor
{
	private Context					mContext;
	private Resources				mRes;
	private OnLikedPostApiListener		mOnLikedPostApiListener;

	public ApiGetRecentLikedExecutor( Context context, Resources res,
			OnLikedPostApiListener onLikedPostApiListener )
	{
		mContext = context;
		mOnLikedPostApiListener = onLikedPostApiListener;
		mRes = res;
	}

	/**
	 * forceClean skips the cache and requests the first page. When the connection check fails,
	 * nothing reaches the listener.
	 */
	public void callAPI( boolean forceClean )
	{
		if ( NetworkHelper.checkConnectionWithToast( mContext ) )
		{
			try
			{
				String accessToken = AppPreferences.getInstance( mContext ).getAccessToken();
				if ( "".equals( accessToken ) )
				{
					if ( mOnLikedPostApiListener != null )
					{
						mOnLikedPostApiListener.onError( mRes.getString( R.string.error_lack_of_token ) );
					}
				}
				else
				{

					LikedCache likedCache = LikedCache.init( mContext );
					String maxLikedId = "";
					// The cursor comes from the last cached item because the parser stamps every
					// item of a page with that page's next-like id.
					if ( !forceClean && likedCache.getLikedList() != null && likedCache.getLikedList().size() != 0 )
					{
						maxLikedId = likedCache.getLikedList().get( likedCache.getLikedList().size() - 1 ).mNextLikedID;
						// "allloaded", compared ignoring case, is the parser's marker for a page
						// without a next cursor, so no further request is made.
						if ( maxLikedId.equalsIgnoreCase( "allloaded" ) )
						{
							if ( mOnLikedPostApiListener != null )
							{
								mOnLikedPostApiListener.onError( mRes.getString( R.string.all_images_loaded ) );
							}
							return;
						}
					}

					URL api;
					// With forceClean, maxLikedId is still "", so a first-page request never
					// carries a cursor. The page size is 14 or 6 on a first load and 21 or 3 on a
					// load-more, depending on DeviceUtils.isPro.
					if ( forceClean || maxLikedId.equals( "" ) )
					{
						// load from begining
						int amount = DeviceUtils.isPro( mContext ) ? 14 : 6;
						ApiGetRecentLikedBuilder getRecentLikedAPIBuilder = new ApiGetRecentLikedBuilder(
								accessToken, String.valueOf( amount ), maxLikedId );
						api = new URL( getRecentLikedAPIBuilder.getAPI() );
						new LikedListTask( mContext, "LIKED_FIRST_LOAD" ).execute( api );
					}
					else
					// has max liked id
					{
						int amount = DeviceUtils.isPro( mContext ) ? 21 : 3;
						ApiGetRecentLikedBuilder getRecentLikedAPIBuilder = new ApiGetRecentLikedBuilder(
								accessToken, String.valueOf( amount ), maxLikedId );
						api = new URL( getRecentLikedAPIBuilder.getAPI() );
						new LikedListTask( mContext, "LIKED_LOAD_MORE" ).execute( api );
					}
					// Called right after the task is started, so it signals a dispatched request,
					// not that data has arrived.
					if ( mOnLikedPostApiListener != null )
					{
						mOnLikedPostApiListener.onNormallyExecuted();
					}
				}
			}
			catch ( MalformedURLException e )
			{
				e.printStackTrace();
				if ( mOnLikedPostApiListener != null )
				{
					mOnLikedPostApiListener.onError( e, mRes.getString( R.string.try_again ) );
				}
			}

		}
	}

	// //////////////////////////
	// I N T E R F A C E
	// //////////////////////////
	public static interface OnLikedPostApiListener
	{
		public void onError( Exception e, String message );

		public void onError( String message );

		public void onAllImageLoaded( String message );

		public void onNormallyExecuted();
	}

}
