package com.valdalia.beepme;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a web service's JSON answer (SetBeepMe's Places requests). Blocks: call it off the UI
 * thread.
 */
public class JSONParser {

	static final int TIMEOUT = 15000;

	public JSONParser() {
	}

	/**
	 * HTTP GET of the URL, its body parsed as a JSON object. Never null: a failed request (no
	 * connection, an HTTP status other than 200, a body that is not a JSON object) gives an
	 * empty object, so the caller finds no "status" in it.
	 */
	public JSONObject getJSONFromUrl(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new JSONObject();
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				return new JSONObject(body.toString("UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			// A malformed URL text (e.g. an illegal character) fails here, not as an IOException.
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return new JSONObject();
	}
}
