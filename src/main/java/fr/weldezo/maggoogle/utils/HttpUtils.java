/*
 * Builds HttpURLConnections ready for the caller: the query string, method, timeouts and headers
 * are set, and a body is sent when one is given. Reading the response and disconnecting are left
 * to the caller.
 */
package fr.weldezo.maggoogle.utils;

import android.net.Uri;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;

@Singleton
public class HttpUtils {
	@Inject
	public HttpUtils() {
	}

	/**
	 * Opens a connection to the url, with the params on its query string and the headers set. A
	 * payload is written as the body, with the content type.
	 *
	 * @param timeout connect and read timeout in milliseconds, 0 for none
	 * @return the connection, or null when it could not be opened
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> params, String payload, List<BasicHeader> headers, String contentType, String method, long timeout) {
		try {
			// Uri.Builder encodes each name and value, so params may hold spaces or ampersands.
			final Uri.Builder builder = Uri.parse(url).buildUpon();
			if (params != null) {
				for (final NameValuePair param : params) {
					builder.appendQueryParameter(param.getName(), param.getValue());
				}
			}
			final HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
			connection.setRequestMethod(method);
			// The same timeout applies to connecting and to reading; 0 means wait forever.
			connection.setConnectTimeout((int) timeout);
			connection.setReadTimeout((int) timeout);
			if (headers != null) {
				for (final BasicHeader header : headers) {
					connection.setRequestProperty(header.getName(), header.getValue());
				}
			}
			if (payload != null) {
				// Headers and the content type are set before getOutputStream, which connects;
				// setting a request property after that throws IllegalStateException.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				try (OutputStream body = connection.getOutputStream()) {
					body.write(payload.getBytes(StandardCharsets.UTF_8));
				}
			}
			return connection;
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.NETWORK, e, "Could not connect to %s", url);
			return null;
		}
	}

	public static boolean isHttpSuccessful(int responseCode) {
		// 2xx only: 204 passes, while 304 and 404 don't.
		return responseCode >= 200 && responseCode < 300;
	}
}
