/*
 * Sends the OAuth authorization code to Instagram's token endpoint as a form POST, parses the JSON
 * reply, copies the user and token into the shared SessionInfo and saves it through
 * AppPreferences. doInBackground returns null on success or the error text; onPostExecute then
 * logs any error and calls the Callback, which setListener must have set before the task runs.
 */
package hami.nezneika.instaliked.login;

import android.app.Activity;
import android.os.AsyncTask;

import hami.nezneika.instaliked.cache.SessionInfo;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.HttpUtils;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges the OAuth code for the access token and user off the UI thread, stores them, and
 * reports on the UI thread.
 */
public class LoginTask extends AsyncTask<Void, Void, String> {
	private static final String TAG = LoginTask.class.getSimpleName() + AppConstants.appSuffix[0];
	private static final String TOKEN_URL = "https://api.instagram.com/oauth/access_token";
	private Activity activity;
	private String code;
	private Callback callback;

	public interface Callback {
		void onSuccess(String message);

		void onError(String message);
	}

	public LoginTask(Activity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	public void setListener(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Returns null on success, else the error.
	 */
	@Override
	protected String doInBackground(Void... params) {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("client_id", ApiConfig.clientKey[0]));
		form.add(new BasicNameValuePair("client_secret", ApiConfig.clientSecret[0]));
		form.add(new BasicNameValuePair("grant_type", "authorization_code"));
		form.add(new BasicNameValuePair("redirect_uri", ApiConfig.baseUrl[0]));
		form.add(new BasicNameValuePair("code", code));
		try {
			// A non-null form makes openStream POST it; a non-2xx answer throws
			// ClientProtocolException, an IOException, so it lands in the first catch. readAll
			// closes the stream.
			JSONObject reply = new JSONObject(StreamUtils.readAll(HttpUtils.openStream(TOKEN_URL, form)));
			JSONObject user = reply.getJSONObject("user");
			SessionInfo session = SessionInfo.getInstance(activity);
			// The arguments follow SessionInfo.update's order; a missing key in the reply throws
			// JSONException.
			session.update(user.getString("full_name"), "", user.getString("id"),
					user.getString("username"), reply.getString("access_token"));
			session.setProfilePicture(user.getString("profile_picture"));
			// Saved only after the session holds the new values.
			AppPreferences.getInstance(activity).saveUser(session);
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return e.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return e.toString();
		}
	}

	@Override
	protected void onPostExecute(String error) {
		// Null means success; this runs on the UI thread.
		if (error == null) {
			callback.onSuccess("");
		} else {
			Logger.error(TAG, error);
			callback.onError(error);
		}
	}
}
