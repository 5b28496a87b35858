package com.ibm.debug.pdt.profile.internal.rest.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.configuration.ExtendedSupportUtillities;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.profile.internal.rest.APIServerException;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.eclipse.osgi.util.NLS;

/**
 * Client for version 1 of the debug profile REST API: builds the requests for CICS (DTCN) and
 * non-CICS (DTSP) profiles, sends them with the credentials of the connection and reads the
 * answers.
 */
public class DebugProfileRestClientV1 implements IDebugProfileRestClientConstants {

	/**
	 * One CICS region of the debug profile service. Gson fills the fields by name.
	 */
	public static class DTCN_Region_Response {
		public String regionname;
		public String port;
	}

	/**
	 * The answer to the regions request.
	 */
	public static class DTCN_Regions_Response {
		public String apiversion;
		public List<DTCN_Region_Response> regions;
	}

	/**
	 * The answer to the non-CICS profile request: the data set that holds the profile and the API
	 * version of the server.
	 */
	public static class DTSP_Profile_Response {
		public String datasetname;
		public String apiversion;
	}

	/**
	 * The settings of a region that force profile fields. Every flag starts out false.
	 */
	public static class DTCNForceSettings_Response {
		public boolean netname;
		public boolean cuid;
		public boolean progid;
		public boolean ip;
		public boolean loadmodid;
		public boolean termid;
		public boolean tranid;
		public boolean userid;
	}

	private DebugProfileRestClientV1() {
	}

	/**
	 * Builds the URI of a path of the API on the API server of the connection.
	 *
	 * @throws APIServerException when the connection has no API server URL
	 */
	static URI buildURI(Connection connection, String path) throws APIServerException {
		URI server = connection.getAPIServerURL();
		if (server == null) {
			String message = connection.getErrorMessage() != null ? connection.getErrorMessage() : connection.getConnectionName();
			throw new APIServerException(path, message);
		}
		String root = server.toString();
		if (root.endsWith("/")) { //$NON-NLS-1$
			root = root.substring(0, root.length() - 1);
		}
		return URI.create(root + path);
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8).replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String path(String pattern, String... values) {
		Object[] encoded = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			encoded[i] = encode(values[i]);
		}
		return NLS.bind(pattern, encoded);
	}

	private static void setJsonBody(HttpEntityEnclosingRequestBase request, Object body) {
		request.setEntity(new StringEntity(new Gson().toJson(body), StandardCharsets.UTF_8));
		request.setHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
	}

	public static HttpRequestBase buildRequest_GetRegions(Connection connection) throws APIServerException {
		return new HttpGet(buildURI(connection, PATH_DTCN_REGIONS));
	}

	public static HttpRequestBase buildRequest_QueryRemoteDTCNProfileForUser(String region, String userId, Connection connection) throws APIServerException {
		return new HttpGet(buildURI(connection, path(PATH_DTCN_PROFILE, region, userId)));
	}

	public static HttpRequestBase buildRequest_GetDTCNForceSettings(String region, Connection connection) throws APIServerException {
		return new HttpGet(buildURI(connection, path(PATH_DTCN_FORCE_SETTINGS, region)));
	}

	public static HttpRequestBase buildRequest_CreateRemoteDTCNProfile(String region, String userId, DebugProfileRestClientV1_DTCN_JSON profile, Connection connection) throws APIServerException {
		HttpPost request = new HttpPost(buildURI(connection, path(PATH_DTCN_PROFILE, region, userId)));
		setJsonBody(request, profile);
		return request;
	}

	public static HttpRequestBase buildRequest_UpdateRemoteDTCNProfile(String region, String userId, DebugProfileRestClientV1_DTCN_JSON profile, Connection connection) throws APIServerException {
		HttpPut request = new HttpPut(buildURI(connection, path(PATH_DTCN_PROFILE, region, userId)));
		setJsonBody(request, profile);
		return request;
	}

	public static HttpRequestBase buildRequest_DeleteRemoteDTCNProfile(String region, String userId, Connection connection) throws APIServerException {
		return new HttpDelete(buildURI(connection, path(PATH_DTCN_PROFILE, region, userId)));
	}

	public static HttpRequestBase buildRequest_GetRemoteDTSPProfile(String userId, Connection connection) throws APIServerException {
		return new HttpGet(buildURI(connection, path(PATH_DTSP_PROFILE, userId)));
	}

	public static HttpRequestBase buildRequest_CreateRemoteDTSPProfile(String userId, DebugProfileRestClientV1_DTSP_JSON profile, Connection connection) throws APIServerException {
		HttpPost request = new HttpPost(buildURI(connection, path(PATH_DTSP_PROFILE, userId)));
		setJsonBody(request, profile);
		return request;
	}

	public static HttpRequestBase buildRequest_UpdateRemoteDTSPProfile(String userId, DebugProfileRestClientV1_DTSP_JSON profile, Connection connection) throws APIServerException {
		HttpPut request = new HttpPut(buildURI(connection, path(PATH_DTSP_PROFILE, userId)));
		setJsonBody(request, profile);
		return request;
	}

	public static HttpRequestBase buildRequest_DeleteRemoteDTSPProfile(String userId, Connection connection) throws APIServerException {
		return new HttpDelete(buildURI(connection, path(PATH_DTSP_PROFILE, userId)));
	}

	/**
	 * Sets the credentials of the connection on the request: the JSON Web Token when the
	 * connection has one, otherwise the user and password.
	 */
	static void setAuthorization(HttpRequestBase request, Connection connection) {
		String jwt = connection.getJwt();
		if (jwt != null && !jwt.isEmpty()) {
			request.setHeader(HEADER_AUTHORIZATION, AUTH_BEARER + jwt);
		} else {
			char[] password = connection.getUserPassword();
			String credentials = (connection.getUserId() == null ? "" : connection.getUserId()) + ":" + (password == null ? "" : new String(password)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			request.setHeader(HEADER_AUTHORIZATION, AUTH_BASIC + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		}
		request.setHeader(HEADER_ACCEPT, CONTENT_TYPE_JSON);
	}

	/**
	 * Sends the request to the API server of the connection. The body of the answer is kept in
	 * memory, so it can be read more than once. When the SSL handshake fails and the extended
	 * support accepts the server's certificate, the request is sent once more.
	 *
	 * @return the response, or null when the request was null
	 */
	public static HttpResponse executeRequest(HttpRequestBase request, Connection connection) throws APIServerException {
		if (request == null) {
			return null;
		}
		setAuthorization(request, connection);
		X509TrustManager trustManager = ExtendedSupportUtillities.getTrustManager();
		boolean retried = false;
		while (true) {
			try (CloseableHttpClient client = createClient(connection, trustManager)) {
				HttpResponse response = client.execute(request);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					response.setEntity(new BufferedHttpEntity(entity));
				}
				return response;
			} catch (SSLException e) {
				if (!retried && ExtendedSupportUtillities.handleSSLException(e, trustManager, connection)) {
					retried = true;
					request.reset();
					continue;
				}
				throw new APIServerException(request.getMethod() + " " + request.getURI(), e.getMessage()); //$NON-NLS-1$
			} catch (IOException e) {
				throw new APIServerException(request.getMethod() + " " + request.getURI(), e.getMessage()); //$NON-NLS-1$
			} catch (APIServerException e) {
				throw e;
			} catch (Exception e) {
				LogUtils.log(e);
				throw new APIServerException(request.getMethod() + " " + request.getURI(), e.getMessage()); //$NON-NLS-1$
			}
		}
	}

	private static CloseableHttpClient createClient(Connection connection, X509TrustManager trustManager) throws Exception {
		HttpClientBuilder builder = HttpClientBuilder.create().useSystemProperties();
		if (connection.isSecured()) {
			SSLContext sslContext = connection.getSSLContext(trustManager);
			if (sslContext != null) {
				builder.setSSLContext(sslContext);
			}
		}
		return builder.build();
	}

	/**
	 * Gets the CICS regions of the debug profile service and records the API version of the
	 * server on the connection.
	 *
	 * @return the regions, or null when the server answered without a list
	 * @throws APIServerException when the request fails or the server answers with an error
	 */
	public static List<DTCN_Region_Response> getRegions(Connection connection) throws APIServerException {
		HttpRequestBase request = buildRequest_GetRegions(connection);
		HttpResponse response = executeRequest(request, connection);
		int rc = response.getStatusLine().getStatusCode();
		if (rc != 200) {
			throw new APIServerException(request.getMethod() + " " + request.getURI(), "http" + rc + " " + getReadableResponseString(response)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		try {
			DTCN_Regions_Response body = new Gson().fromJson(getBodyFromResponse(response), DTCN_Regions_Response.class);
			if (body == null) {
				return null;
			}
			if (body.apiversion != null) {
				connection.setAPIVersion(body.apiversion);
			}
			return body.regions;
		} catch (IOException | RuntimeException e) {
			throw new APIServerException(request.getMethod() + " " + request.getURI(), e.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * @return the body of the response as text, or "" when it has none
	 */
	public static String getBodyFromResponse(HttpResponse response) throws IOException {
		if (response == null || response.getEntity() == null) {
			return ""; //$NON-NLS-1$
		}
		return EntityUtils.toString(response.getEntity(), UTF8);
	}

	/**
	 * Gives the text of a response for a message: the message of a JSON error body, preceded by
	 * its message id when it has one; otherwise the body itself, or the reason phrase of the
	 * status line when the body is empty.
	 */
	public static String getReadableResponseString(HttpResponse response) {
		if (response == null) {
			return ""; //$NON-NLS-1$
		}
		String body;
		try {
			body = getBodyFromResponse(response);
		} catch (IOException e) {
			body = ""; //$NON-NLS-1$
		}
		if (body.trim().isEmpty()) {
			return response.getStatusLine() == null || response.getStatusLine().getReasonPhrase() == null ? "" : response.getStatusLine().getReasonPhrase(); //$NON-NLS-1$
		}
		try {
			JsonElement element = JsonParser.parseString(body);
			if (element.isJsonObject()) {
				JsonObject json = element.getAsJsonObject();
				String message = getString(json, IDebugProfileConstants.JSON_MESSAGE);
				if (message == null) {
					message = getString(json, IDebugProfileConstants.JSON_ERROR);
				}
				if (message != null) {
					String id = getString(json, IDebugProfileConstants.JSON_MESSAGE_ID);
					if (id == null) {
						id = getString(json, IDebugProfileConstants.JSON_MESSAGE_ID2);
					}
					return id == null || message.startsWith(id) ? message : id + " " + message; //$NON-NLS-1$
				}
			}
		} catch (RuntimeException e) {
			// not JSON, give the body as it is
		}
		return body;
	}

	private static String getString(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return (e != null && e.isJsonPrimitive()) ? e.getAsString() : null;
	}
}
