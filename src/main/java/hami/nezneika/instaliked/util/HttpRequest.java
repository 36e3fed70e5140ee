/*
 * Sends a body-less POST or DELETE and only checks the status. The caller must call setMethod,
 * then connect, then execute; connect reads the method, and execute uses the connection that
 * connect opened.
 */
package hami.nezneika.instaliked.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

/**
 * A request without body whose answer only counts by its status.
 */
public class HttpRequest {

	public enum Method {
		POST, DELETE
	}

	public enum Result {
		OK, ERROR
	}

	private String url;
	private Method method;
	private HttpURLConnection connection;

	public HttpRequest(String url) {
		this.url = url;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public void connect() throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(HttpUtils.TIMEOUT);
		connection.setReadTimeout(HttpUtils.TIMEOUT);
		connection.setRequestMethod(method.name());
	}

	/**
	 * Throws ClientProtocolException when the answer is not 2xx.
	 */
	public void execute() throws IOException {
		try {
			// getResponseCode sends the request and waits for the status line, within the read
			// time-out.
			int code = connection.getResponseCode();
			if (code < 200 || code > 299) {
				throw new ClientProtocolException("HTTP " + code);
			}
		} finally {
			// Runs on both the success and the failing path, so the connection is released either
			// way.
			connection.disconnect();
		}
	}
}
