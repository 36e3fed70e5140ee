/*
 * Fetches a user's profile on a background thread and parses it into a UserBean. Back on the UI
 * thread, it stores the username, full name and picture in AppPreferences and then tells the
 * RequestListener whether it worked. Only the first URL passed to execute is used, and each caught
 * network or read failure ends as a null bean, which becomes onFailure.
 */
package hami.nezneika.instaliked.api.userinfo;

import android.content.Context;
import android.os.AsyncTask;

import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.task.RequestListener;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.HttpUtils;
import hami.nezneika.instaliked.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.client.ClientProtocolException;

public class UserInfoTask extends AsyncTask<URL, Void, UserBean>{
	private final static String TAG = UserInfoTask.class.getSimpleName() + AppConstants.appSuffix[0];
	private Context context;
	private RequestListener callback;

	public UserInfoTask(Context context, RequestListener callback) {
		super();
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected UserBean doInBackground(URL... urls) {
		return fetchUser(urls);
	}
	
	protected UserBean fetchUser(URL... urls) {
		UserBean user = null;
		try {
			// log the path only, the query holds the access token
			Logger.debug(TAG, urls[0].getPath());
			InputStream is = HttpUtils.openStream(urls[0].toString(), null);
			UserInfoParser parser = new UserInfoParser();
			user = parser.parse(is);
			if (user != null) return user;
		} catch (SSLPeerUnverifiedException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(UserBean user) {
		onUserFetched(user);
	}
	
	protected void onUserFetched(UserBean user) {
		if (user != null) {
			AppPreferences prefs = AppPreferences.getInstance(context);
			prefs.setUserName(user.getUsername());
			prefs.setName(user.getFullName());
			prefs.setProfilePicture(user.getProfilePicture());
			// Success is reported before the stored values are logged, and both callbacks get an
			// empty message.
			callback.onSuccess("");
			Logger.debug(TAG, prefs.getUserName() + "|" + prefs.getName() + "|" + prefs.getProfilePicture());
		}else{
			callback.onFailure("");
		}
		super.onPostExecute(user);
	}
}
