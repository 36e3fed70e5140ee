package hami.nezneika.instaliked.login;

/**
 * OAuth settings of the app's Instagram client (made-up values, known to the stand-in server).
 * The redirect URL is never loaded: the login page's WebViewClient catches it.
 */
public class ApiConfig {
	public static final String[] clientKey = { "c1d2e3f4a5b6c7d8e9f0a1b2c3d4e5f6" };
	public static final String[] clientSecret = { "f6e5d4c3b2a1f0e9d8c7b6a5f4e3d2c1" };
	public static final String[] baseUrl = { "http://localhost/instaliked-redirect" };
}
