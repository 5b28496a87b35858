// Stand-in for the coverage library's HttpClientFactory (outside product, not on any registry): only the members this
// program calls. It sends plain HTTP requests to the local coverage server at http://host:port/api/v1/indexes.
package com.ibm.commoncomponents.cchttp.core.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Requests to the result index of the local coverage server.
 */
public class HttpClientFactory {

	private static final String INDEXES = "/api/v1/indexes"; //$NON-NLS-1$

	private static final HttpClientFactory INSTANCE = new HttpClientFactory();

	public static HttpClientFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the JSON array of all result indexes
	 */
	public String performGetAllCCResultIndexesRequest(String host, String port) throws IOException {
		return send(host, port, "GET", INDEXES, null); //$NON-NLS-1$
	}

	/**
	 * Renames a result index; the params hold its "id" and new "name".
	 */
	public String performRenameCCResultIndexRequest(String host, String port, Map<String, String> params)
			throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), StandardCharsets.UTF_8)); //$NON-NLS-1$
		}
		return send(host, port, "POST", INDEXES + "/rename", form.toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String send(String host, String port, String method, String path, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) URI.create("http://" + host + ":" + port + path).toURL() //$NON-NLS-1$ //$NON-NLS-2$
				.openConnection();
		connection.setRequestMethod(method);
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); //$NON-NLS-1$ //$NON-NLS-2$
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = connection.getResponseCode();
		if (code < 200 || code > 299) {
			throw new IOException(method + " " + path + ": " + code + " " + connection.getResponseMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
