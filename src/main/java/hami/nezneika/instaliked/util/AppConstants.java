package hami.nezneika.instaliked.util;

/**
 * Fixed values of the build. Folders are relative to external storage; historyDir ends with '/'
 * because LikedFileStore appends the file name right after it.
 */
public class AppConstants {

	public enum Store {
		GOOGLE_PLAY, AMAZON_APPSTORE
	}

	public static Store store = Store.GOOGLE_PLAY;

	public static final String[] appSuffix = { " hamitest" };
	public static final String[] appName = { "LikedMedia" };
	public static final String[] historyDir = { "LikedMedia/.data/" };
	public static final String[] lastDataFile = { "last_data.json" };
	public static final String[] downloadFile = { "download_history.json" };
	public static final String[] thumbnailsDir = { "LikedMedia/.thumbnails" };

	/* the promoted app of the same developer (made-up package) */
	public static final String[] appPackage = { "com.example.mediadownloader" };

	/* placeholders: no real ad account */
	public static final String[] appKey = { "amazon-app-key-placeholder" };
	public static final String[] interstitialAdUnitIds = {
			"ca-app-pub-0000000000000000/0000000001",
			"ca-app-pub-0000000000000000/0000000002",
			"ca-app-pub-0000000000000000/0000000003" };
	public static final String[] testDeviceIds = { "TEST-DEVICE-ID-PLACEHOLDER" };
}
