/*
 * Runs the Instagram sign-in inside a WebView and hands any code passed to loginCallback's b
 * method to LoginTask. loadLoginPage checks the network, clears cookies and loads the login URL
 * with a web client built around loginCallback. When a code comes in, the web view is hidden and
 * LoginTask runs: success opens the main image screen and an error reloads the page. Back, from
 * the bar or the device, returns to the login list.
 */
package hami.nezneika.instaliked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.b;
import com.b.a.a.c;
import com.b.a.a.d;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.login.ApiConfig;
import hami.nezneika.instaliked.login.LoginTask;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.NetworkHelper;
import hami.widget.CustomLoadingBar;
import hami.widget.actionbar.CustomActionBar;

public class LoginInstagramActivity extends Activity {

	protected static final String TAG = LoginInstagramActivity.class
			.getSimpleName() + AppConstants.appSuffix[0];
	private WebView webView;
	private CustomLoadingBar loadingBar;
	/**
	 * Handed to the web client in loadLoginPage: a(String) stops the spinner and reveals the page,
	 * a() reloads the page, and b(String) starts LoginTask with the given code.
	 */
	private c loginCallback = new c() {

		@Override
		public void a(String message) {
			hideLoading();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void a() {
			loadLoginPage();
		}

		@Override
		public void b(String code) {
			// The page stays hidden and the spinner shows for as long as LoginTask runs.
			webView.setVisibility(View.GONE);
			showLoading();

			LoginTask loginTask = new LoginTask(LoginInstagramActivity.this,
					code);
			loginTask.setListener(new LoginTask.Callback() {

				@Override
				public void onSuccess(String message) {
					hideLoading();
					openMainImage();
				}

				@Override
				public void onError(String message) {
					// An error only reloads the login page, which leaves the spinner on until the
					// page reports back or the network check fails.
					loadLoginPage();
				}
			});
			loginTask.execute();
		}
	};
	private TextView errorText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_webview);

		CustomActionBar bar = (CustomActionBar) findViewById(R.id.loginActionBar);
		bar.setLogo(R.drawable.logo_instaliked);
		bar.setMenuAction(new CustomActionBar.Action() {
			@Override
			public void onActionClick(View v) {
				onBackPressed();
			}

			@Override
			public int getIconResId() {
				return R.drawable.ic_launcher_onbar;
			}
		});
		bar.setDisplayHomeBackEnabled(true);
		bar.addAction(new CustomActionBar.Action() {
			@Override
			public void onActionClick(View v) {
				loadLoginPage();
				Toast.makeText(LoginInstagramActivity.this,
						"Instagram login form reloading ...", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public int getIconResId() {
				return R.drawable.ic_refresh;
			}
		});

		errorText = (TextView) findViewById(R.id.tvErrorMessage);
		// The error text is prepared but hidden; loadLoginPage reveals it only when there is no
		// connection.
		errorText.setText(getResources().getString(
				R.string.no_network_connection_toast));
		errorText.setVisibility(View.GONE);

		loadingBar = (CustomLoadingBar) findViewById(R.id.loginLoadingBar);

		webView = (WebView) findViewById(R.id.loginWebView);

		loadLoginPage();

	}

	protected void clearCookies() {
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadLoginPage() {

		// With no connection the web view is left as it was and only the error text is shown; the
		// refresh action lets the user retry.
		if (!NetworkHelper.checkConnectionWithToast(this)) {
			hideLoading();
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(getResources().getString(
					R.string.no_network_connection_toast));
			return;
		}

		// Start every login from a clean session.
		clearCookies();
		showLoading();
		webView.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);

		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		// A new web client is attached on every load, each one tied to the same loginCallback.
		webView.setWebViewClient(new d(this, loginCallback));
		webView.getSettings().setJavaScriptEnabled(true);
		// The WebView does not save passwords or form data typed into the page.
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);

		// The login URL is the result of b.a, given the first client key and the first base URL.
		String url = b.a(ApiConfig.clientKey[0], ApiConfig.baseUrl[0]);

		webView.loadUrl(url);

	}

	protected void openMainImage() {
		startActivity(new Intent(this, MainImageActivity.class));
		finish();
	}

	public void showLoading() {
		if (loadingBar != null)
			loadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE rather than GONE keeps the bar's space in the layout.
	 */
	public void hideLoading() {
		if (loadingBar != null)
			loadingBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, LoginListActivity.class));
		finish();
	}

}
