package hami.nezneika.instaliked.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.StandAlonePlayerActivity;
import hami.nezneika.instaliked.activity.ZoomImageViewActivity;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.cache.SessionInfo;
import hami.nezneika.instaliked.preference.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts other screens and apps, and the dialogs that lead to them.
 */
public class NavigationHelper {
	private static final String INSTAGRAM_PACKAGE = "com.instagram.android";
	/* made-up developer name and address */
	private static final String DEVELOPER = "Example Developer";
	private static final String FEEDBACK_EMAIL = "feedback@example.com";

	private Context context;
	private Listener listener;

	public interface Listener {
		void onCancel();

		void onLoggedOut();
	}

	public NavigationHelper(Context context) {
		this.context = context;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void openUrl(String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * A .mp4 opens in the app's player, anything else in the app's zoom viewer.
	 */
	public void openMedia(String path) {
		Intent intent;
		if (path.endsWith(".mp4")) {
			intent = new Intent(context, StandAlonePlayerActivity.class);
			intent.putExtra("video_url", path);
		} else {
			intent = new Intent(context, ZoomImageViewActivity.class);
			intent.putExtra("image_uri", path);
		}
		context.startActivity(intent);
	}

	public void open(String path) {
		openMedia(path);
	}

	/**
	 * A chooser of the apps that view the file's MIME type.
	 */
	public void openWith(String path) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		context.startActivity(Intent.createChooser(intent,
				context.getString(R.string.open_with)));
	}

	public void openMarketPage(String packageName) {
		openUrl("market://details?id=" + packageName);
	}

	/**
	 * Throws ActivityNotFoundException without the Amazon store app.
	 */
	public void openAmazonPage(String packageName) {
		openUrl("amzn://apps/android?p=" + packageName);
	}

	/**
	 * Throws ActivityNotFoundException without a store app.
	 */
	public void openDeveloperPage() {
		openUrl("market://search?q=pub:" + Uri.encode(DEVELOPER));
	}

	public void sendFeedbackEmail(String chooserTitle, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { FEEDBACK_EMAIL });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	/**
	 * OK forgets the signed-in user (preferences, session, cached list) and calls onLoggedOut;
	 * Cancel calls onCancel.
	 */
	public void confirmLogout() {
		new AlertDialog.Builder(context)
				.setTitle(R.string.setting_logout)
				.setMessage(R.string.logout_confirm)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AppPreferences.getInstance(context).clearUser();
						SessionInfo session = SessionInfo.getInstance(context);
						session.update("", "", "", "", "");
						session.setProfilePicture("");
						LikedCache.init(context).setLikedList(null);
						listener.onLoggedOut();
					}
				})
				.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).show();
	}

	/**
	 * When the promoted app is missing, offers its store page in a dialog and returns true.
	 */
	public boolean promptIfNotInstalled() {
		if (isPackageInstalled(AppConstants.appPackage[0])) {
			return false;
		}
		new AlertDialog.Builder(context)
				.setMessage(R.string.promote_app_message)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openMarketPage(AppConstants.appPackage[0]);
					}
				})
				.setNegativeButton(R.string.button_cancel, null).show();
		return true;
	}

	public boolean isPackageInstalled(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The Instagram app when installed, else its web page.
	 */
	public void launchInstagram() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(INSTAGRAM_PACKAGE);
		if (intent != null) {
			context.startActivity(intent);
		} else {
			openUrl("https://instagram.com");
		}
	}

	public static void scanMediaFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/**
	 * Asks the media scanner to index each file of the folder.
	 */
	public static void refreshGallery(Context context, String folder) {
		List<String> paths = new ArrayList<String>();
		for (File file : new File(folder).listFiles()) {
			if (file.isFile()) {
				paths.add(file.getAbsolutePath());
			}
		}
		MediaScannerConnection.scanFile(context, paths.toArray(new String[paths.size()]), null, null);
	}
}
