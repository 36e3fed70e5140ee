/*
 * Builds a RecentLikedBean from fixed literal values, with no network or parsing involved.
 * mNextLikedID and the saved-file fields keep their "" defaults.
 */
package hami.nezneika.instaliked.api.likedlist;

public class SampleLikedBean
{
	public static RecentLikedBean getBean()
	{
		RecentLikedBean tempValue = new RecentLikedBean();

		tempValue.mThumbnailLikedUrl = "http://media.example/photos/sample_photo_s.jpg";
		tempValue.mLowLikedUrl = "http://media.example/photos/sample_photo_a.jpg";
		tempValue.mStandardLikedUrl = "http://media.example/photos/sample_photo_n.jpg";
		tempValue.mFollowerUsername = "sample_account";
		tempValue.mFollowerFullName = "☆ Sample Account ☆";
		tempValue.mFollowerAvatar = "http://media.example/profiles/sample_avatar_75sq.jpg";
		tempValue.mNumLiked = "2748";
		tempValue.mCreateTime = "1397221150";
		// The id has the digits_digits shape, so getImageID(true) returns "100000000000000001" and
		// getImageID(false) returns "200000002".
		tempValue.mLikedImageID = "100000000000000001_200000002";
		tempValue.mVideoUrl = "http://media.example/videos/sample_video_n.mp4";
		tempValue.mComment = "#instadownloader";
		tempValue.mWebUrl = "media.example/p/sample/#";

		return tempValue;
	}
}
