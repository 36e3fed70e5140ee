/*
 * Opens an HTTP connection with 20-second connect and read time-outs, optionally POSTs a
 * url-encoded form, checks the status and hands back the body stream.
 */
package hami.nezneika.instaliked.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;

public class HttpUtils {

	/**
	 * Milliseconds; package-visible so HttpRequest uses the same time-outs.
	 */
	static final int TIMEOUT = 20000;

	/**
	 * Returns the response body. A null form sends a GET, else the form is POSTed url-encoded. A
	 * non-2xx answer throws ClientProtocolException, a time-out SocketTimeoutException.
	 */
	public static InputStream openStream(String url, List<NameValuePair> form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		if (form != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			// Encodes as name=value pairs joined by '&', e.g.
			// grant_type=authorization_code&code=abc.
			out.write(URLEncodedUtils.format(form, "UTF-8").getBytes("UTF-8"));
			out.close();
		}
		int code = connection.getResponseCode();
		if (code < 200 || code > 299) {
			// On success the connection stays open; the caller closes the returned stream, as
			// StreamUtils.readAll does.
			connection.disconnect();
			throw new ClientProtocolException("HTTP " + code);
		}
		return connection.getInputStream();
	}
}
