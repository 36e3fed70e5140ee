// Stand-in for the OAuth WebView helper's URL builder: makes the authorize URL and remembers the redirect URL for d.
package com.b.a.a;

import android.net.Uri;

public class b {

	static String redirectUrl;

	public static String a(String clientId, String redirectUrl) {
		b.redirectUrl = redirectUrl;
		return "https://api.instagram.com/oauth/authorize/?client_id=" + Uri.encode(clientId)
				+ "&redirect_uri=" + Uri.encode(redirectUrl) + "&response_type=code";
	}
}
