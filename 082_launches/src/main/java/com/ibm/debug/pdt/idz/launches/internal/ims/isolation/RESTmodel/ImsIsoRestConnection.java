package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.RESTmodel;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.Messages;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model.IMSSubsystemModel;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model.IMSTransactionModel;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.etools.rdz.license.RDzLicenseRequest;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The IMS isolation service of the API server of a debug profile connection (REST, JSON). Its
 * resources, under the server's URL:
 * <ul>
 * <li>GET {@value #PATH_SUBSYSTEMS}: {@code {"apiversion":n, "subsystems":[{"IMSSID":..}]}}</li>
 * <li>GET {@value #PATH_TRANSACTIONS} (query {@code filter}): {@code {"transactions":[{"IMSTRANNAME":..,
 * "IMSPSBNAME":.., "IMSRGNNAME":.., "IMSRGNSTATUS":.., "IMSUID":..}]}}</li>
 * <li>PUT / DELETE {@value #PATH_REGISTRATION}: registers (or updates the pattern of) / deregisters
 * the transaction for the user</li>
 * <li>POST {@value #PATH_REGIONS}: starts the user's private region of a transaction; DELETE
 * {@value #PATH_REGION}: stops it</li>
 * <li>DELETE {@value #PATH_USER}: deregisters all transactions of the user and stops the region</li>
 * </ul>
 * Bodies use the field names of the host's IMS isolation XML. A reply other than 2xx is an error;
 * its body's {@code "MSG"} (or the body) is the message. Every request first connects, which
 * checks the host's licence.
 */
public class ImsIsoRestConnection implements IIMSHostConnection {

	static final String API = "/api/v1/imsiso"; //$NON-NLS-1$
	static final String PATH_SUBSYSTEMS = API + "/subsystems"; //$NON-NLS-1$
	static final String PATH_TRANSACTIONS = API + "/subsystems/{0}/transactions"; //$NON-NLS-1$
	static final String PATH_REGISTRATION = API + "/subsystems/{0}/transactions/{1}/registration"; //$NON-NLS-1$
	static final String PATH_REGIONS = API + "/subsystems/{0}/regions"; //$NON-NLS-1$
	static final String PATH_REGION = API + "/subsystems/{0}/regions/{1}"; //$NON-NLS-1$
	static final String PATH_USER = API + "/subsystems/{0}/users/{1}"; //$NON-NLS-1$

	private static final String EMPTY = ""; //$NON-NLS-1$

	private final Connection fConnection;
	private String fLicenseError;
	private boolean fLicenseChecked;
	private int fVersion = -1;
	private final List<IIMSSubsystemInfo> fSubsystems = new ArrayList<IIMSSubsystemInfo>();

	public ImsIsoRestConnection(Connection connection) {
		fConnection = connection;
	}

	/** @return the API server connection */
	public Connection getConnection() {
		return fConnection;
	}

	@Override
	public boolean isConnected() {
		return fLicenseChecked && fLicenseError == null && fConnection.isConnected();
	}

	/**
	 * Connects the API server connection and checks that its host is licensed for IMS isolation.
	 */
	@Override
	public void connect() throws IMSIsolationException {
		if (!fConnection.isConnected()) {
			try {
				fConnection.connect();
			} catch (Exception e) {
				throw new IMSIsolationException(e);
			}
		}
		if (!fLicenseChecked) {
			if (!RDzLicenseRequest.isEELicense(fConnection.getHostName())) {
				fLicenseError = NLS.bind(Messages.CRRDG8113, fConnection.getHostName());
			}
			fLicenseChecked = true;
		}
		if (fLicenseError != null) {
			throw new IMSIsolationException(fLicenseError);
		}
	}

	@Override
	public void disconnect() {
		fLicenseChecked = false;
		fLicenseError = null;
		refresh();
	}

	@Override
	public int getPort() {
		URI uri = fConnection.getAPIServerURL();
		return uri == null ? -1 : uri.getPort();
	}

	@Override
	public String getHostID() {
		return fConnection.getConnectionName();
	}

	@Override
	public String getHostDefaultEncoding() {
		return StandardCharsets.UTF_8.name();
	}

	@Override
	public String getUserId() {
		return ConnectionUtilities.uppercaseUserID(fConnection.getUserId());
	}

	/** @return the API level the service answered with; -1 before the subsystems are read */
	@Override
	public int getIMSAPIVersion() {
		return fVersion;
	}

	/** The service of the API server (not the host's isolation server). */
	@Override
	public boolean isDPS() {
		return true;
	}

	/** @return null: the service is not reached over a host socket */
	@Override
	public NonBlockingSocketIOJhost getjHost() {
		return null;
	}

	@Override
	public void refresh() {
		fSubsystems.clear();
	}

	@Override
	public IIMSSubsystemInfo[] getSubsystems() throws IMSIsolationException {
		if (fSubsystems.isEmpty()) {
			subsystemsFrom(request("GET", PATH_SUBSYSTEMS, null, null, Messages.CRRDG8104, null)); //$NON-NLS-1$
		}
		return fSubsystems.toArray(new IIMSSubsystemInfo[fSubsystems.size()]);
	}

	/** Keeps the subsystems and the API level of a reply. */
	void subsystemsFrom(JsonObject reply) {
		if (reply.has("apiversion")) { //$NON-NLS-1$
			fVersion = reply.get("apiversion").getAsInt(); //$NON-NLS-1$
		}
		for (JsonElement e : array(reply, "subsystems")) { //$NON-NLS-1$
			IMSSubsystemModel s = new IMSSubsystemModel();
			s.setHost(this);
			s.setID(string(e.getAsJsonObject(), "IMSSID")); //$NON-NLS-1$
			s.setUser(getUserId());
			fSubsystems.add(s);
		}
	}

	@Override
	public IIMSTransactionInfo[] getTransactions(IIMSSubsystemInfo subsystem) throws IMSIsolationException {
		return getTransactions(subsystem, null);
	}

	@Override
	public IIMSTransactionInfo[] getTransactions(IIMSSubsystemInfo subsystem, String filter) throws IMSIsolationException {
		String query = filter == null || filter.isEmpty() ? null : "filter=" + encode(filter); //$NON-NLS-1$
		return transactionsFrom(subsystem, request("GET", path(PATH_TRANSACTIONS, subsystem.id()), query, null, Messages.CRRDG8103, null)); //$NON-NLS-1$
	}

	/** @return the transactions of a reply */
	static IIMSTransactionInfo[] transactionsFrom(IIMSSubsystemInfo subsystem, JsonObject reply) {
		List<IIMSTransactionInfo> transactions = new ArrayList<IIMSTransactionInfo>();
		for (JsonElement e : array(reply, "transactions")) { //$NON-NLS-1$
			JsonObject o = e.getAsJsonObject();
			IMSTransactionModel t = new IMSTransactionModel(subsystem, string(o, "IMSTRANNAME"), string(o, "IMSPSBNAME"), subsystem.id(), false); //$NON-NLS-1$ //$NON-NLS-2$
			t.setRegion(string(o, "IMSRGNNAME")); //$NON-NLS-1$
			t.setRegionStatus(string(o, "IMSRGNSTATUS")); //$NON-NLS-1$
			t.setRegistered(!string(o, "IMSUID").isEmpty()); //$NON-NLS-1$
			t.setPmMessage(string(o, "IMSPMMSG")); //$NON-NLS-1$
			t.setPmHex(string(o, "IMSPMHEX")); //$NON-NLS-1$
			t.setPmCase(string(o, "IMSPMCASE")); //$NON-NLS-1$
			t.setPmUserID(string(o, "IMSPMUID")); //$NON-NLS-1$
			transactions.add(t);
		}
		return transactions.toArray(new IIMSTransactionInfo[transactions.size()]);
	}

	@Override
	public void deregisterAllTransactionsAndStopRegion(String subsystem) throws IMSIsolationException {
		request("DELETE", path(PATH_USER, subsystem, getUserId()), null, null, Messages.CRRDG8105, subsystem); //$NON-NLS-1$
	}

	/**
	 * @throws IMSIsolationException when a transaction of the user is registered to a region other
	 *             than the one given
	 */
	@Override
	public void checkIfTransactionsRegisteredForUserMatchRegion(String subsystem, String region) throws IMSIsolationException {
		for (IIMSSubsystemInfo s : getSubsystems()) {
			if (!s.id().equals(subsystem)) {
				continue;
			}
			for (IIMSTransactionInfo t : getTransactions(s)) {
				if (t.isRegistered() && t.regionName() != null && !t.regionName().isEmpty() && !t.regionName().equals(region)) {
					throw new IMSIsolationException(NLS.bind(Messages.CRRDG8105, t.transactionName(), t.regionName()),
							NLS.bind(Messages.CRRDG8120, subsystem, t.regionName()));
				}
			}
		}
	}

	/** Registers the transaction, with its pattern and region, for the user. */
	public void register(IIMSTransactionInfo t) throws IMSIsolationException {
		request("PUT", path(PATH_REGISTRATION, t.getIMSId(), t.transactionName()), null, fields(t), Messages.CRRDG8105, t.transactionName()); //$NON-NLS-1$
	}

	/** Sends the pattern of the registered transaction. */
	public void update(IIMSTransactionInfo t) throws IMSIsolationException {
		register(t);
	}

	public void deregister(IIMSTransactionInfo t) throws IMSIsolationException {
		request("DELETE", path(PATH_REGISTRATION, t.getIMSId(), t.transactionName()), null, null, Messages.CRRDG8105, t.transactionName()); //$NON-NLS-1$
	}

	/** Starts the user's private region of the transaction with the STEPLIB given. */
	public void startRegion(IIMSTransactionInfo t, String[] stepLibs, String regionName, String jobClass) throws IMSIsolationException {
		Map<String, Object> body = fields(t);
		List<String> libs = new ArrayList<String>();
		for (String lib : stepLibs) {
			libs.add(lib.trim());
		}
		body.put("IMSULIB", libs); //$NON-NLS-1$
		if (regionName != null) {
			body.put("IMSISOJOBNAME", regionName); //$NON-NLS-1$
			body.put("IMSRGNCLASS", jobClass); //$NON-NLS-1$
		}
		request("POST", path(PATH_REGIONS, t.getIMSId()), null, body, Messages.CRRDG8105, t.transactionName()); //$NON-NLS-1$
	}

	public void stopRegion(IIMSTransactionInfo t) throws IMSIsolationException {
		String region = t.regionName() == null || t.regionName().isEmpty() ? "@" + getUserId() : t.regionName(); //$NON-NLS-1$
		request("DELETE", path(PATH_REGION, t.getIMSId(), region), null, null, Messages.CRRDG8105, t.transactionName()); //$NON-NLS-1$
	}

	static Map<String, Object> fields(IIMSTransactionInfo t) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("IMSTRANNAME", t.transactionName()); //$NON-NLS-1$
		body.put("IMSPSBNAME", t.psbName()); //$NON-NLS-1$
		body.put("IMSRGNNAME", t.regionName()); //$NON-NLS-1$
		body.put("IMSPMMSG", t.pmMessage()); //$NON-NLS-1$
		body.put("IMSPMHEX", t.pmHex()); //$NON-NLS-1$
		body.put("IMSPMCASE", t.pmCase()); //$NON-NLS-1$
		body.put("IMSPMRANGESTART", t.pmRangeStart()); //$NON-NLS-1$
		body.put("IMSPMRANGELENGTH", t.pmRangeLength()); //$NON-NLS-1$
		body.put("IMSPMUID", t.pmUserID()); //$NON-NLS-1$
		return body;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? EMPTY : value, StandardCharsets.UTF_8).replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String path(String pattern, String... values) {
		Object[] encoded = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			encoded[i] = encode(values[i]);
		}
		return NLS.bind(pattern, encoded);
	}

	private static JsonArray array(JsonObject o, String name) {
		return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
	}

	private static String string(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : EMPTY;
	}

	/**
	 * Sends a request to the service, after connecting.
	 *
	 * @param failure the message of a failure, bound with the subject (when not null) and the detail
	 * @return the JSON object of the reply; empty when it has none
	 */
	JsonObject request(String method, String path, String query, Object body, String failure, String subject) throws IMSIsolationException {
		connect();
		return send(method, path, query, body, failure, subject);
	}

	/**
	 * Sends a request to the service of the API server.
	 *
	 * @see #request(String, String, String, Object, String, String)
	 */
	JsonObject send(String method, String path, String query, Object body, String failure, String subject) throws IMSIsolationException {
		return send(fConnection.getAPIServerURL(), fConnection.getUserId(), fConnection.getUserPassword(), fConnection.getJwt(), method, path,
				query, body, failure, subject);
	}

	/**
	 * Sends a request to the service of the API server at the URL, with the JSON Web Token when
	 * there is one, else the user and password.
	 */
	static JsonObject send(URI server, String userId, char[] password, String jwt, String method, String path, String query, Object body,
			String failure, String subject) throws IMSIsolationException {
		if (server == null) {
			throw new IMSIsolationException(Messages.CRRDG8102);
		}
		String root = server.toString();
		if (root.endsWith("/")) { //$NON-NLS-1$
			root = root.substring(0, root.length() - 1);
		}
		HttpURLConnection http = null;
		try {
			http = (HttpURLConnection) URI.create(root + path + (query == null ? EMPTY : '?' + query)).toURL().openConnection();
			http.setRequestMethod(method);
			http.setRequestProperty("Accept", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
			if (jwt != null && !jwt.isEmpty()) {
				http.setRequestProperty("Authorization", "Bearer " + jwt); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				String credentials = (userId == null ? EMPTY : userId) + ':' + (password == null ? EMPTY : new String(password));
				http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8))); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (body != null) {
				http.setDoOutput(true);
				http.setRequestProperty("Content-Type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
				try (OutputStream out = http.getOutputStream()) {
					out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
				}
			}
			int rc = http.getResponseCode();
			String text = read(rc >= 400 ? http.getErrorStream() : http.getInputStream());
			JsonObject reply = null;
			try {
				JsonElement parsed = text.isEmpty() ? null : new Gson().fromJson(text, JsonElement.class);
				reply = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
			} catch (RuntimeException e) {
				reply = null;
			}
			if (rc / 100 != 2) {
				String message = reply != null && reply.has("MSG") ? string(reply, "MSG") : "http" + rc + ' ' + text; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				throw new IMSIsolationException(subject != null ? NLS.bind(failure, subject, message) : NLS.bind(failure, message));
			}
			return reply != null ? reply : new JsonObject();
		} catch (IOException e) {
			throw new IMSIsolationException(e);
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return EMPTY;
		}
		try (InputStream stream = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			stream.transferTo(bytes);
			return bytes.toString(StandardCharsets.UTF_8);
		}
	}
}
