package com.ibm.debug.pdt.profile.internal.compatibility;

import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

/**
 * Client for hosts whose API server is back level: a CICS profile is sent as XML to the profile
 * servlet on the port of its region, and a non-CICS profile is written to the options data set
 * by the back-level provider installed through the extension point.
 */
public class BackLevelDebugProfileClient {

	/**
	 * Result of checking the port and the security of a back-level host
	 */
	public enum Status {SUCCESS, INVALID_PORT, UNSECURE_MODE, ERROR_SECURE_MODE};

	public static final String BACK_LEVEL_PROVIDER_EXTENSION_POINT = "com.ibm.debug.pdt.profile.eclipse.backLevelProvider"; //$NON-NLS-1$

	/** Path of the profile servlet of a back-level CICS region */
	public static final String PROFILE_SERVLET_PATH = "/DebugProfile"; //$NON-NLS-1$

	private static final String PUT = "PUT"; //$NON-NLS-1$
	private static final String DELETE = "DELETE"; //$NON-NLS-1$

	private static IBackLevelProvider fProvider = null;

	private BackLevelDebugProfileClient() {
	}

	/**
	 * Gets the back-level provider. It is loaded from the extension point on first use; while none
	 * has loaded, every call searches the extension registry again.
	 *
	 * @return the provider, or null if none is installed
	 */
	public synchronized static IBackLevelProvider getBackLevelProvider() {
		if (fProvider == null && Platform.getExtensionRegistry() != null) {
			IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(BACK_LEVEL_PROVIDER_EXTENSION_POINT);
			if (extensionPoint != null) {
				for (IConfigurationElement config : extensionPoint.getConfigurationElements()) {
					try {
						fProvider = (IBackLevelProvider)config.createExecutableExtension("class"); //$NON-NLS-1$
					} catch (CoreException | ClassCastException e) {
						LogUtils.log(e);
					}
				}
			}
		}
		return fProvider;
	}

	/**
	 * @return true when a back-level provider is installed
	 */
	public static boolean isBackLevelSupported() {
		return getBackLevelProvider() != null;
	}

	/**
	 * Sends a request to the profile servlet on the given port of the host, with the user and
	 * password of the connection. A secured connection uses the SSL socket factory of the
	 * back-level provider.
	 *
	 * @param body the XML to send, or null to send nothing
	 * @return the connection, after the request was sent
	 */
	public static HttpURLConnection request(Connection connection, String method, String body, Integer port) throws IOException {
		String scheme = connection.isSecured() ? "https" : "http"; //$NON-NLS-1$ //$NON-NLS-2$
		URL url = new URL(scheme, connection.getHostName(), port, PROFILE_SERVLET_PATH);
		HttpURLConnection http = (HttpURLConnection)url.openConnection();
		if (http instanceof HttpsURLConnection && getBackLevelProvider() != null) {
			((HttpsURLConnection)http).setSSLSocketFactory(getBackLevelProvider().getBacklevelSSLSocketFactory(connection.getConnectionName(), connection.getHostName()));
		}
		http.setRequestMethod(method);
		char[] password = connection.getUserPassword();
		String credentials = connection.getUserId() + ":" + (password == null ? "" : new String(password)); //$NON-NLS-1$ //$NON-NLS-2$
		http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8))); //$NON-NLS-1$ //$NON-NLS-2$
		if (body != null) {
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/xml; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			try (OutputStream out = http.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		http.getResponseCode();
		return http;
	}

	/**
	 * @return the port of the profile's region on the connection
	 */
	private static int getRegionPort(DebugProfileDTCN profile, Connection connection) throws DebugProfileException {
		for (Connection.RegionPortPair pair : connection.getCICSRegionAndPorts()) {
			if (pair.regionName != null && pair.regionName.equalsIgnoreCase(profile.getRegion())) {
				return pair.port;
			}
		}
		throw new DebugProfileException(NLS.bind(DebugCompatibilityMessages.CRRDG8003, profile.getRegion()));
	}

	private static IBackLevelProvider getProvider() throws DebugProfileException {
		IBackLevelProvider provider = getBackLevelProvider();
		if (provider == null) {
			throw new DebugProfileException(DebugCompatibilityMessages.CRRDG8000);
		}
		return provider;
	}

	/**
	 * Checks the port and the security of the region, then sends the profile's XML with the given
	 * method.
	 */
	private static void send(DebugProfileDTCN profile, Connection connection, String method) throws Exception {
		IBackLevelProvider provider = getProvider();
		int port = getRegionPort(profile, connection);
		Status status = provider.backLevelCheckPortandSecureMode(connection, port);
		if (status == Status.INVALID_PORT) {
			throw new DebugProfileException(NLS.bind(DebugCompatibilityMessages.CRRDG8001, Integer.toString(port), profile.getRegion()));
		} else if (status == Status.ERROR_SECURE_MODE) {
			throw new DebugProfileException(NLS.bind(DebugCompatibilityMessages.CRRDG8002, connection.getHostName()));
		}
		HttpURLConnection http = request(connection, method, provider.backLevelGetDTCNXML(profile), port);
		try {
			int rc = http.getResponseCode();
			// A delete of a profile the region does not have is not an error.
			if (rc != HttpURLConnection.HTTP_OK && rc != HttpURLConnection.HTTP_CREATED && !(DELETE.equals(method) && rc == HttpURLConnection.HTTP_NOT_FOUND)) {
				throw new BackLevelAPIServerException(method + " " + http.getURL(), "http" + rc + " " + http.getResponseMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		} finally {
			http.disconnect();
		}
	}

	/**
	 * Activates a CICS profile on a back-level region
	 */
	public static void activate(DebugProfileDTCN profile, Connection connection) throws Exception {
		send(profile, connection, PUT);
	}

	/**
	 * Deletes a CICS profile from a back-level region
	 */
	public static void delete(DebugProfileDTCN profile, Connection connection) throws Exception {
		send(profile, connection, DELETE);
	}

	/**
	 * Activates a non-CICS profile by writing its options data set
	 */
	public static void activate(DebugProfileDTSP profile, Connection connection) throws Exception {
		getProvider().backLevelWriteDebugProfile(profile);
	}

	/**
	 * Deletes a non-CICS profile by deleting its options data set
	 */
	public static void delete(DebugProfileDTSP profile, Connection connection) throws Exception {
		getProvider().backLevelDeleteEqauoptsFile(profile);
	}
}
