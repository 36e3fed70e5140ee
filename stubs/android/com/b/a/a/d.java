// Stand-in for the OAuth WebView helper's WebViewClient: reports shown pages, load errors and the redirect's code.
package com.b.a.a;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class d extends WebViewClient {

	private final c callback;

	public d(Activity activity, c callback) {
		this.callback = callback;
	}

	/** Takes over a navigation to the redirect URL: its code goes to b(code), an error to a(). */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!url.startsWith(b.redirectUrl)) {
			return false;
		}
		String code = Uri.parse(url).getQueryParameter("code");
		if (code != null) {
			callback.b(code);
		} else {
			callback.a();
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		callback.a(url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		callback.a();
	}
}
