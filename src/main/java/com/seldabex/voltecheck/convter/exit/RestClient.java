/*
 * Runs one blocking HttpURLConnection fetch; execute reads the whole body and stores it for
 * getResponse. On Android it must run off the UI thread. getResponse is null until a call
 * succeeds.
 */
package com.seldabex.voltecheck.convter.exit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches one address; a failure is thrown to the caller. */
public class RestClient {

	private final String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	/** requestMethod 0 is a GET, the only kind that the app makes. */
	public void execute(int requestMethod) throws IOException {
		// requestMethod is never read, so every call is the connection's default GET. Connecting
		// and reading each wait at most 10 s.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the server names.
			response = body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	public String getResponse() {
		return response;
	}
}
