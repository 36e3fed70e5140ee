/*
 * Turns a result broadcast from the liked-media load into listener calls. onReceive reads the int
 * extra "api_response" and maps it either to onGetDataCompleted or to onErrorReceived with a
 * localized message taken from the Resources given at construction. When the listener is null only
 * logging happens.
 */
package hami.nezneika.instaliked.api.likedlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;

public class ApiGetRecentLikedBroadcastReceiver extends BroadcastReceiver
{
	private Context					mContext;
	private OnRecentLikedBRListener	mOnRecentLikedBRListener;
	private Resources				mRes;

	private static final String		TAG			= ApiGetRecentLikedBroadcastReceiver.class.getSimpleName()
															+ AppConstants.appSuffix[ 0 ];

	/**
	 * Public action and category strings, so code that sends or registers for this broadcast can
	 * match on the same values.
	 */
	public static final String		ACTION_RESPONSE		= "hami.widget.slidingmenu.fragment.likedurllistener";
	public static final String		CATEGORY	= "hami.widget.slidingmenu.fragment";

	public ApiGetRecentLikedBroadcastReceiver( Context context, Resources res,
			OnRecentLikedBRListener onRecentLikedBRListener )
	{
		mContext = context;
		mOnRecentLikedBRListener = onRecentLikedBRListener;
		mRes = res;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		Logger.debug( TAG, "ApiGetRecentLikedBroadcastReceiver onReceive" );
		int responseCode;
		try
		{
			// If the intent has no extras, getExtras() is null and this call throws; the catch
			// sets 999, which falls to the default branch. If extras exist but lack the key,
			// Bundle.getInt yields 0, which sends the no-liked-images message.
			responseCode = intent.getExtras().getInt( "api_response" );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			responseCode = 999;
		}

		switch ( responseCode )
		{
			// Any code not listed below, including the 999 set on a failed read, reports the
			// generic system error.
			default:
				if ( mOnRecentLikedBRListener != null )
				{
					mOnRecentLikedBRListener.onErrorReceived( mRes.getString( R.string.system_error ) );
				}
				Logger.debug( TAG, "Not defined response:" + responseCode );
				break;
			// Code 1 is the only branch that reaches onGetDataCompleted, and it always passes 3 as
			// the page index.
			case 1:
				if ( mOnRecentLikedBRListener != null )
				{
					mOnRecentLikedBRListener.onGetDataCompleted( 3 );
				}
				break;
			case -1:
				if ( mOnRecentLikedBRListener != null )
				{
					mOnRecentLikedBRListener
							.onErrorReceived( mRes.getString( R.string.no_network_connection_toast ) );
				}
				break;
			case 2:
				if ( mOnRecentLikedBRListener != null )
				{
					mOnRecentLikedBRListener.onErrorReceived( mRes.getString( R.string.error_api_http ) );
				}
				break;
			case 3:
				if ( mOnRecentLikedBRListener != null )
				{
					mOnRecentLikedBRListener.onErrorReceived( mRes.getString( R.string.error_api_unstable ) );
				}
				break;
			case 0:
				if ( mOnRecentLikedBRListener != null )
				{
					mOnRecentLikedBRListener.onErrorReceived( mRes.getString( R.string.no_liked_image_found ) );
				}
				break;

		}

	}

	// //////////////////////////
	// I N T E R F A C E
	// //////////////////////////

	public static interface OnRecentLikedBRListener
	{
		public void onGetDataCompleted( int pageIndex );

		public void onErrorReceived( String message );
	}

}
