// Stand-in for the OAuth WebView helper's callback: a(url) page shown, a() load failed, b(code) code received.
package com.b.a.a;

public interface c {

	void a(String url);

	void a();

	void b(String code);
}
