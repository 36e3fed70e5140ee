/*
 * Keeps the signed-in user's profile, download paths, paging sizes and a launch counter in one
 * private SharedPreferences store, reached through a lazily created single instance. Every read
 * goes through a helper that returns a default when a key is missing or the read fails: "" for
 * strings, -1 for ints and false for booleans. Every write commits its key at once. Callers can
 * therefore test for "" or -1 rather than null, and the paging getters turn the -1 default into
 * built-in sizes.
 */
package hami.nezneika.instaliked.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import hami.nezneika.instaliked.cache.SessionInfo;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.DeviceUtils;
import hami.nezneika.instaliked.util.Logger;

public class AppPreferences {
	/* context */
	private Context context;
	/* shared preference object */
	private SharedPreferences prefs;
	/* instance class */
	private static AppPreferences instance;
	/* tag name for log */
	private static final String TAG = AppPreferences.class.getSimpleName()
			+ AppConstants.appSuffix[0];

	private AppPreferences(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("instaliked", Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's context is kept for the life of the process, and contexts passed on later
	 * calls are ignored.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null)
			instance = new AppPreferences(context);
		return instance;
	}

	/**
	 * All six user fields go into one editor and one commit.
	 */
	public void saveUser(SessionInfo user) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("email", user.getEmail());
			editor.putString("name", user.getName());
			editor.putString("access_token", user.getAccessToken());
			editor.putString("user_id", user.getUserId());
			editor.putString("user_name", user.getUserName());
			editor.putString("profile_picture", user.getProfilePicture());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blanks the user fields and the cached file data. It leaves default_path, history_path,
	 * is_tablet and the paging and launch settings untouched.
	 */
	public void clearUser() {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("email", "");
			editor.putString("name", "");
			editor.putString("access_token", "");
			editor.putString("user_id", "");
			editor.putString("user_name", "");
			editor.putString("profile_picture", "");
			editor.putString("file_latest_data", "");
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* put methods */
	public void setDefaultPath(String path) {
		putString("default_path", path);
	}

	public void setProfilePicture(String imageUrl) {
		putString("profile_picture", imageUrl);
	}

	public void setName(String name) {
		putString("name", name);
	}

	public void setUserName(String userName) {
		putString("user_name", userName);
	}

	public void setFileLatestData(String data) {
		putString("file_latest_data", data);
	}

	/* get methods */
	public String getDefaultPath() {
		return getString("default_path");
	}

	public String getAccessToken() {
		return getString("access_token");
	}

	public String getUserId() {
		return getString("user_id");
	}

	public String getEmail() {
		return getString("email");
	}

	public String getName() {
		return getString("name");
	}

	public String getUserName() {
		return getString("user_name");
	}

	public String getProfilePicture() {
		return getString("profile_picture");
	}

	public String getFileLatestData() {
		return getString("file_latest_data");
	}

	public boolean isTablet() {
		return getBoolean("is_tablet");
	}

	public void setTablet(boolean isTablet) {
		putBoolean("is_tablet", isTablet);
	}

	public void setHistoryPath(String path) {
		putString("history_path", path);
	}

	/**
	 * When no history path was stored, this builds one under external storage. For example, an
	 * external root of /sdcard gives /sdcard/ followed by the history directory, a slash and the
	 * download file name. The built path is returned but not saved.
	 */
	public String getHistoryPath() {
		String path = getString("history_path");
		if (path.equals("")) {
			String sdcard = Environment.getExternalStorageDirectory()
					.toString();
			if (!sdcard.endsWith("/"))
				sdcard += "/";
			sdcard += AppConstants.historyDir[0] + "/" + AppConstants.downloadFile[0];
			path = sdcard;
		}
		return path;
	}

	/* helper methods */
	private String getString(String key) {
		String data = "";
		try {
			data = prefs.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * -1 is the not-set marker that incrementLaunchCount and the two paging getters rely on.
	 */
	private int getInt(String key) {
		int data = -1;
		try {
			data = prefs.getInt(key, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	private boolean getBoolean(String key) {
		boolean data = false;
		try {
			data = prefs.getBoolean(key, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	private void putString(String key, String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void putInt(String key, int value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void putBoolean(String key, boolean value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* resets the counter once it has passed 99 */
	public void incrementLaunchCount(int increaseAmount) {
		// With the key unset, a first call with an amount of 1 stores -1 + 1 = 0. A stored 99 plus
		// 1 becomes 100, and the next call sees 100 > 99 and writes 0 without adding the amount.
		if (getInt("app_lauching_times") > 99) {
			putInt("app_lauching_times", 0);
		} else {
			int count = getInt("app_lauching_times") + increaseAmount;
			putInt("app_lauching_times", count);
			Logger.debug(TAG, getLaunchCount() + " ads show times");
		}
	}

	public int getLaunchCount() {
		return getInt("app_lauching_times");
	}

	public int getFirstLoadAmount() {
		int amount = getInt("firstload_amount");
		// Any value of zero or less, including the -1 for an unset key, picks 14 on pro devices
		// and 12 otherwise.
		if (amount <= 0) {
			amount = DeviceUtils.isPro(context) ? 14 : 12;
		}
		return amount;
	}

	public int getLoadMoreAmount() {
		int amount = getInt("loadmore_amount");
		// Same fallback as the first-load amount: 21 on pro devices, 15 otherwise.
		if (amount <= 0) {
			amount = DeviceUtils.isPro(context) ? 21 : 15;
		}
		return amount;
	}

	public void setFirstLoadAmount(int amount) {
		putInt("firstload_amount", amount);
	}

	public void setLoadMoreAmount(int amount) {
		putInt("loadmore_amount", amount);
	}
}
