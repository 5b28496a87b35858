// Stand-in for the coverage service library's HttpClient (outside product, not on any registry): only the members
// this program calls. It sends plain HTTP(S) requests to a coverage service at http(s)://host:port; the service
// answers in JSON under /api/v1 (ping, update, results, results/{id}, results/{id}/file).
package com.ibm.commoncomponents.ccaas.core.http.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import com.ibm.commoncomponents.ccaas.core.json.CCResultEntrySerializable;
import com.ibm.commoncomponents.ccaas.core.json.JsonText;
import com.ibm.commoncomponents.ccaas.core.json.UpdateSerializable;

/**
 * Client of one coverage service.
 */
public class HttpClient {

	private static final String API = "/api/v1"; //$NON-NLS-1$
	private static final String RESULTS = API + "/results"; //$NON-NLS-1$

	/** User and password given through {@link #configureAuthentication(String, char[])}. */
	private static String sUser;
	private static char[] sPassword;

	private final String fHost;
	private final String fPort;
	private final boolean fSecured;
	private SSLSocketFactory fSocketFactory;
	private final HostnameVerifier fHostnameVerifier;

	public HttpClient(String host, String port, boolean secured, SSLSocketFactory socketFactory,
			HostnameVerifier hostnameVerifier) {
		fHost = host;
		fPort = port;
		fSecured = secured;
		fSocketFactory = socketFactory;
		fHostnameVerifier = hostnameVerifier;
	}

	/**
	 * Stores the credentials sent with the following requests (HTTP basic authentication).
	 */
	public static void configureAuthentication(String user, char[] password) {
		sUser = user;
		sPassword = password;
	}

	public String getHost() {
		return fHost;
	}

	public String getPort() {
		return fPort;
	}

	public boolean isSecured() {
		return fSecured;
	}

	public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
		fSocketFactory = socketFactory;
	}

	/**
	 * Checks that the service answers.
	 */
	public void ping() throws IOException {
		send("GET", API + "/ping", null, null, null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return when the results on the service last changed
	 */
	public UpdateSerializable update() throws IOException {
		return JsonText.toUpdate(text(send("GET", API + "/update", null, null, null))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Asks the service to look again at its results.
	 *
	 * @param wait whether the service answers only when it has done so
	 */
	public UpdateSerializable update(boolean wait) throws IOException {
		return JsonText.toUpdate(text(send("GET", API + "/update?wait=" + wait, null, null, null))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<CCResultEntrySerializable> getResults() throws IOException {
		return JsonText.toEntries(text(send("GET", RESULTS, null, null, null))); //$NON-NLS-1$
	}

	public CCResultEntrySerializable getResult(String id) throws IOException {
		return JsonText.toEntry(text(send("GET", RESULTS + "/" + encode(id), null, null, null))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Downloads the result file of a result to the given path.
	 */
	public File downloadResult(String id, String path) throws IOException {
		HttpURLConnection connection = send("GET", RESULTS + "/" + encode(id) + "/file", null, null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		File file = new File(path);
		try (InputStream in = connection.getInputStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	public CCResultEntrySerializable uploadResult(File file) throws IOException {
		return upload(file, ""); //$NON-NLS-1$
	}

	/**
	 * @param analyze whether the service analyzes the result on upload
	 * @param replace whether a result of the same file name is replaced
	 */
	public CCResultEntrySerializable uploadResult(File file, boolean analyze, boolean replace) throws IOException {
		return upload(file, "&analyze=" + analyze + "&replace=" + replace); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void deleteResult(String id) throws IOException {
		send("DELETE", RESULTS + "/" + encode(id), null, null, null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Changes the given fields (e.g. "name") of a result.
	 *
	 * @return the changed result
	 */
	public CCResultEntrySerializable modifyResult(String id, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
		}
		return JsonText.toEntry(text(send("PUT", RESULTS + "/" + encode(id), //$NON-NLS-1$ //$NON-NLS-2$
				form.toString().getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded", null))); //$NON-NLS-1$
	}

	private CCResultEntrySerializable upload(File file, String options) throws IOException {
		byte[] content = Files.readAllBytes(file.toPath());
		return JsonText.toEntry(text(send("POST", RESULTS + "?fileName=" + encode(file.getName()) + options, //$NON-NLS-1$ //$NON-NLS-2$
				content, "application/octet-stream", null))); //$NON-NLS-1$
	}

	/**
	 * Sends a request; an answer other than 2xx throws an IOException. When the service asks for
	 * credentials that were given only while it asked (through the default Authenticator), the
	 * request is sent once more with them.
	 */
	private HttpURLConnection send(String method, String path, byte[] body, String contentType, String sentUser)
			throws IOException {
		String user = sUser;
		char[] password = sPassword;
		HttpURLConnection connection = (HttpURLConnection) URI
				.create((fSecured ? "https://" : "http://") + fHost + ":" + fPort + path).toURL().openConnection(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (connection instanceof HttpsURLConnection) {
			if (fSocketFactory != null) {
				((HttpsURLConnection) connection).setSSLSocketFactory(fSocketFactory);
			}
			if (fHostnameVerifier != null) {
				((HttpsURLConnection) connection).setHostnameVerifier(fHostnameVerifier);
			}
		}
		connection.setRequestMethod(method);
		if (user != null && password != null) {
			String credentials = user + ":" + new String(password); //$NON-NLS-1$
			connection.setRequestProperty("Authorization", //$NON-NLS-1$
					"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8))); //$NON-NLS-1$
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType); //$NON-NLS-1$
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
		}
		int code = connection.getResponseCode();
		if (code == HttpURLConnection.HTTP_UNAUTHORIZED && sUser != null && sPassword != null
				&& sentUser == null && user == null) {
			connection.disconnect();
			return send(method, path, body, contentType, sUser);
		}
		if (code < 200 || code > 299) {
			String message = connection.getResponseMessage();
			InputStream error = connection.getErrorStream();
			if (error != null) {
				try (InputStream in = error) {
					String detail = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
					if (!detail.isEmpty()) {
						message = detail;
					}
				}
			}
			throw new IOException(method + " " + path + ": " + code + " " + message); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return connection;
	}

	private static String text(HttpURLConnection connection) throws IOException {
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8); //$NON-NLS-1$
	}
}
