/*
 * Holds one liked media item as flat public fields, with every string starting as "" so unset
 * fields read as empty text. getLikeUrlForLoading picks an image URL by quality, and getImageID
 * splits the media id around an underscore.
 */
package hami.nezneika.instaliked.api.likedlist;

import hami.nezneika.instaliked.base.UserApiAuth;
import hami.nezneika.instaliked.cache.ImageQuality;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecentLikedBean extends UserApiAuth
{

	public String			mFollowerFullName	= "";
	public String			mFollowerUsername	= "";
	public String			mFollowerAvatar		= "";

	public String			mCreateTime			= "";
	public String			mThumbnailLikedUrl	= "";
	public String			mLowLikedUrl		= "";
	public String			mStandardLikedUrl	= "";
	public String			mLikedImageID   	= "";

	public String			mComment			= "";
	public String			mNumLiked			= "";

	public String 			mNextLikedID 		= "";
	public String			mPhotoSavedUri 		= "";
	public String			mVideoSavedUri 		= "";
	public String			mVideoUrl 			= "";
	public String			mWebUrl				= "";
	public boolean			mIsUnliked			= false;


	private static final String	TAG						= "UserSelfLikedBean";

	public RecentLikedBean()
	{
	}

	public String getLikeUrlForLoading( ImageQuality imageQuality )
	{
		// HIGH gives the standard URL, MEDIUM the low one, and any other value, including null,
		// the thumbnail. This initial value is overwritten on every path.
		String likeUrl = mLowLikedUrl;
		if ( imageQuality == ImageQuality.QUALITY_HIGH )
		{
			likeUrl = mStandardLikedUrl;
		}
		else if ( imageQuality == ImageQuality.QUALITY_MEDIUM )
		{
			likeUrl = mLowLikedUrl;
		}
		else
		{
			likeUrl = mThumbnailLikedUrl;
		}
		return likeUrl;
	}

	public String getImageID( boolean isFirstPart )
	{
		String id = "";
		if ( !mLikedImageID.equals( "" ) )
		{
			// The greedy first group ends at the last '_' that has a digit before it and a digit
			// later. For example, "100000000000000001_200000002" splits into "100000000000000001"
			// and "200000002". Without a match the whole id is returned.
			Matcher matcher = Pattern.compile( "(.*\\d)_(.*\\d)" ).matcher( mLikedImageID );
			id = mLikedImageID;
			// there is a '_' inside id
			if ( matcher.find() )
			{
				if ( isFirstPart )
				{
					id = matcher.group( 1 );
				}
				else
				{
					id = matcher.group( 2 );
				}
			}
		}
		return id;
	}
}
