/*
 * Holds a debug profile's settings (load module and compilation unit pairs, code coverage,
 * debugger, connection and zUnit options) and drives its lifecycle on a remote connection:
 * activate, synchronize, deactivate and delete. Each lifecycle method validates the profile and
 * looks the connection up by name through ConnectionUtilities. It then either sends a REST request
 * built by a subclass hook and checks the HTTP status, or calls the subclass's back-level hook
 * when the profile or connection needs it. fState and fMode track the outcome, and transitions are
 * reported to the DebugProfileRoot singleton through fireProfileEvent. Gson serialization backs
 * toJSON and duplicate.
 */
package com.ibm.debug.pdt.profile.internal.model;

import com.ibm.ftt.debug.ui.composites.dlydbg.ILoadModulePair;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.profile.IDebugProfile;
import com.ibm.debug.pdt.profile.ProfileException;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.compatibility.BackLevelDebugProfileClient;
import com.ibm.debug.pdt.profile.internal.connection.CachedConnection;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.rest.APIServerException;
import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1;
import com.ibm.debug.pdt.profile.internal.rest.client.IDebugProfileRestReturnCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.HttpHostConnectException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public abstract class DebugProfile implements IDebugProfileConstants, IDebugProfileRestReturnCodes, IDebugProfile {
	protected String fType;
	protected String fName;
	protected int fMode;
	/**
	 * Moves through STATE_UNKNOWN, STATE_ACTIVE_IN_PROGRESS, STATE_ACTIVE and STATE_INACTIVE; only
	 * the lifecycle methods below and duplicate() assign it.
	 */
	protected int fState;
	protected String fConnectionName;
	protected String fDescription;
	protected ArrayList<LoadModulePair> fLoadModulePairs;

	protected CodeCoverageOptions fCCOptions;
	protected DebuggerOptions fDebuggerOptions;
	protected AdvancedConnectionOptions fAdvancedConnectionOptions;
	
	protected UUID fUUID = null;
	protected ZUnitOptions fzUnitOptions;
	
	protected String fDBRM = null;
	   
	/**
	 * Transient, so Gson leaves it out of getAsJsonObject(); it is replaced each time activate or
	 * synchronize finds a connected connection.
	 */
	private transient CachedConnection fCachedConnection;
	/**
	 * Set only for the duration of an activateProfileFor* wrapper call and cleared in their
	 * finally blocks, so a direct activate() call still runs checkForGenericProfile().
	 */
	private transient boolean fSkipGenericCheck = false;
	private String fCCStartupKey;
	
	/**
	 * A negative value means no collector port was given, which makes activateProfileForRecording
	 * validate the zUnit recording file.
	 */
	private int fCollectorPort = -1;

	/**
	 * id of the test tool owning the profile
	 */
	private String fOwnerId = null;

	/**
	 * A filter entry; a "*" in both parts makes the profile count as generic in
	 * isGenericLoadModulePairs().
	 */
	public static class LoadModulePair implements ILoadModulePair {
		String fLoadModule;
		String fCompilationUnit;

		public LoadModulePair(String loadModule, String compilationUnit) {
			// Blank or whitespace-only input becomes the wildcard "*", but other input is kept
			// untrimmed: " " gives "*", while " ABC " stays " ABC ". Both arguments must be
			// non-null, since trim() is called on them.
			fLoadModule = loadModule.trim().isEmpty() ? "*" : loadModule;
			fCompilationUnit = compilationUnit.trim().isEmpty() ? "*" : compilationUnit;
		}

		public String getLoadModule() {
			return fLoadModule;
		}

		public String getCompilationUnit() {
			return fCompilationUnit;
		}

	}

	public static class CodeCoverageOptions {
		private boolean fIsGeneratePDFReport;
		private boolean fIsIgnoreErrors;
		private String fFileFilter;
		private String fTestID;
		private String fTags;

		public CodeCoverageOptions(boolean isGeneratePDFReport, boolean isIgnoreErrors, String fileFilter, String testID, String tags) {
			fIsGeneratePDFReport = isGeneratePDFReport;
			fIsIgnoreErrors = isIgnoreErrors;
			fFileFilter = fileFilter;
			fTestID = testID;
			fTags = tags;
		}

		public boolean isGeneratePDFReport() {
			return fIsGeneratePDFReport;
		}

		public boolean isIgnoreErrors() {
			return fIsIgnoreErrors;
		}

		public String getFileFilter() {
			return fFileFilter;
		}
		
		public String getTestID() {
			return fTestID;
		}

		public String getTags() {
			return fTags;
		}
	}

	public static class DebuggerOptions {
		private String fTestLevel;
		private String fErrorLevel;
		private String fPromptLevel;
		private String fCommandDataSet;
		private String fPreferenceDataSet;
		private String fLanguageEnvironmentOptions;
		private String fEqaOptsFile; // EQA.OPTS file

		public DebuggerOptions(String testLevel, String errorLevel, String promptLevel) {
			fTestLevel = testLevel;
			fErrorLevel = errorLevel;
			fPromptLevel = promptLevel;
		}

		public String getTestLevel() {
			return fTestLevel;
		}

		public String getErrorLevel() {
			return fErrorLevel;
		}

		public String getPromptLevel() {
			return fPromptLevel;
		}

		public void setCommandDataSet(String commandDataSet) {
			fCommandDataSet = commandDataSet;
		}

		/**
		 * Strips a single leading dash: "-ABC" returns "ABC", "--ABC" returns "-ABC"; the stored
		 * value keeps its dash.
		 */
		public String getCommandDataSet() {
			if (fCommandDataSet != null && fCommandDataSet.startsWith("-")) { //$NON-NLS-1$
				return fCommandDataSet.substring(1);
			}
			return fCommandDataSet;
		}

		public void setPreferenceDataSet(String preferenceDataSet) {
			fPreferenceDataSet = preferenceDataSet;
		}

		public String getPreferenceDataSet() {
			if (fPreferenceDataSet != null && fPreferenceDataSet.startsWith("-")) { //$NON-NLS-1$
				return fPreferenceDataSet.substring(1);
			}
			return fPreferenceDataSet;
		}

		public void setLanguageEnvironmentOptions(String languageEnvironmentOptions) {
			fLanguageEnvironmentOptions = languageEnvironmentOptions;
		}

		public String getLanguageEnvironmentOptions() {
			return fLanguageEnvironmentOptions;
		}

		public void setEqaOptsFile(String eqaOptsFile) {
			fEqaOptsFile = eqaOptsFile;
		}

		public String getEqaOptsFile() {
			return fEqaOptsFile;
		}
	}

	public static class AdvancedConnectionOptions {
		private String fUserID;
		private String fIP;
		private String fPort;
		private String fCertificate;
		private Boolean fCertEnabled;

		/**
		 * Certificate use defaults to off and no certificate is stored.
		 */
		public AdvancedConnectionOptions(String userID, String ip, String port) {
			fUserID = userID;
			fIP = ip;
			fPort = port;
			fCertificate = null;
			fCertEnabled = false;
		}
		
		public AdvancedConnectionOptions(String userID, String ip, String port, String cert, Boolean certEnabled) {
			fUserID = userID;
			fIP = ip;
			fPort = port;
			fCertificate = cert;
			fCertEnabled = certEnabled;
		}

		public String getUserID() {
			return fUserID;
		}

		public String getIP() {
			return fIP;
		}

		public String getPort() {
			return fPort;
		}

		public String getCertificate() {
			return fCertificate;
		}

		public Boolean isCertificateEnabled() {
			return fCertEnabled;
		}
	}
	
	public static final class ZUnitOptions {
		
		private String fConfigFile;
		private String fRecordingFile;
		
		/**
		 * Package-private; callers outside the package create these through configurezUnit.
		 */
		ZUnitOptions (String recordingFile , String configurationFile) {
			this.fRecordingFile = recordingFile;
			this.fConfigFile = configurationFile;
		}
		
		/**
		 * @return recording configuration file
		 */
		public String getConfigFile() {
			return fConfigFile;
		}
		
		public String getRecordingFile() {
			return fRecordingFile;
		}

	}

	public DebugProfile(String name) {
		fName = name;
		// Starts empty, which isGenericLoadModulePairs() treats as generic.
		fLoadModulePairs = new ArrayList<LoadModulePair>();
	}

	public String getName() {
		return fName;
	}

	public int getMode() {
		return fMode;
	}

	public int getState() {
		return fState;
	}

	public void setConnectionName(String connectionName) {
		// Changing to a different name forgets the active state and mode, since they belonged to
		// the old connection; setting the same name keeps them. The argument must be non-null,
		// while a null current name simply counts as different.
		if (!connectionName.equals(fConnectionName)) {
			fState = IDebugProfileConstants.STATE_UNKNOWN;
			fMode = IDebugProfileConstants.MODE_NONE;
		}
		fConnectionName = connectionName;
	}

	public String getConnectionName() {
		return fConnectionName;
	}

	public void setDescription(String description) {
		fDescription = description;
	}

	public String getDescription() {
		return fDescription;
	}

	@Override
	public void addLoadModulePair(String loadModule, String compilationUnit) {
		fLoadModulePairs.add(new LoadModulePair(loadModule, compilationUnit));
	}

	public List<LoadModulePair> getLoadModulePairs() {
		// Returns a copy, so callers cannot add or remove pairs behind the profile; the pair
		// objects themselves are shared.
		return new ArrayList<LoadModulePair>(fLoadModulePairs);
	}

	public void clearLoadModules() {
		fLoadModulePairs.clear();
	}
	
	public void setCodeCoverageOptions(CodeCoverageOptions ccOptions) {
		this.fCCOptions = ccOptions;
	}

	public CodeCoverageOptions getCodeCoverageOptions() {
		return fCCOptions;
	}

	public void setDebuggerOptions(DebuggerOptions debuggerOptions) {
		this.fDebuggerOptions = debuggerOptions;
	}

	public DebuggerOptions getDebuggerOptions() {
		return fDebuggerOptions;
	}

	public void setAdvancedConnectionOptions(AdvancedConnectionOptions advancedConnectionOptions) {
		this.fAdvancedConnectionOptions = advancedConnectionOptions;
	}

	public AdvancedConnectionOptions getAdvancedConnectionOptions() {
		return fAdvancedConnectionOptions;
	}

	public void save() {
		// Persisting is delegated to the root registry; duplicate() relies on this to register the
		// copy.
		DebugProfileRoot.getInstance().addDebugProfile(this);
	}

	public void activate(int mode) throws Exception {					
		// An invalid profile never reaches the connection; its validation messages, joined by
		// NEWLINE, become the exception text.
		if (isValid()) {
			
			if (!fSkipGenericCheck)
			{
				// check validity of generic profile
				if (!checkForGenericProfile())
					return;
			}

			Connection connection = ConnectionUtilities.getConnection(getConnectionName(), true);
			if (connection != null && connection.isConnected()) {
				HttpMessage[] results = new HttpMessage[2];
				// Mode and the in-progress state are set before any request, so every failure path
				// below must reset them through resetStateUnknown().
				fMode = mode;
				fState = IDebugProfileConstants.STATE_ACTIVE_IN_PROGRESS;

				fCachedConnection = new CachedConnection(connection);

				// Check if backlevel
				if (!BackLevelDebugProfileClient.isBackLevelSupported() || (!isBackLevelRequired() && !isBackLevelRequired(connection))) {
					try {
						results = doProfileActivation(connection);
						HttpRequestBase request = (HttpRequestBase)results[0];
						HttpResponse response = (HttpResponse)results[1];
						String responseMessage = DebugProfileRestClientV1.getReadableResponseString(response);
						// The REST activation counts as successful only with HTTP 201. On any
						// other status the state is reset first, then the subclass hook may accept
						// the response; the base hook accepts none, so an APIServerException
						// carrying method, URI and status is thrown.
						if (response.getStatusLine().getStatusCode() != 201) {
							resetStateUnknown();
							if (!handleActivateResponse(response.getStatusLine().getStatusCode(), responseMessage))
							{
								throw new APIServerException(request.getMethod() + " " + request.getURI(), "http" +  response.getStatusLine().getStatusCode() + " " + responseMessage); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							}
						}
					} catch (HttpHostConnectException hhce) {
						// results still holds the initial empty array if doProfileActivation threw
						// before returning, so a null request means the connection itself could
						// not be reached, reported with the connection-name message.
						HttpRequestBase request = (HttpRequestBase)results[0];
						resetStateUnknown();
						if (request == null) {
							throw new DebugProfileException(NLS.bind(ProfileMessages.CRRDG9111, getConnectionName()));
						}
						throw new APIServerException(request.getMethod() + " " + request.getURI(), hhce.getMessage()); //$NON-NLS-1$
					} catch (Exception e) {
						// The non-201 branch has already reset the state before its
						// APIServerException lands here, so this check avoids resetting and firing
						// the event a second time.
						if (fState == IDebugProfileConstants.STATE_ACTIVE_IN_PROGRESS) {
							resetStateUnknown();
						}
						throw e;
					}
				} else {
					try {
						doBackLevelProfileActivation(connection, mode);
					} catch (Exception e) {
						resetStateUnknown();
						throw e;
					}
				}
				// Reached after either path succeeds, or after handleActivateResponse accepted a
				// non-201 status.
				sendActivationEvent();
			} else {
				// The connection is unknown or disconnected, so the in-progress state is never
				// entered.
				resetStateUnknown();
				throw new DebugProfileException(NLS.bind(ProfileMessages.CRRDG9111, getConnectionName()));
			}
		} else {
			throw new DebugProfileException(getValidationMessagesAsString());
		}
	}
	
	protected void sendActivationEvent() {
		fState = IDebugProfileConstants.STATE_ACTIVE;
		DebugProfileRoot.getInstance().fireProfileEvent(this, 3);
	}
	
	/**
	 * Subclasses may return true to treat a non-201 activation status as acceptable; the base
	 * returns false so every such status fails.
	 */
	protected boolean handleActivateResponse(int statusCode, String responseMessage) throws DebugProfileException
	{
		return false;
	}

	/**
	 * Fires event code 2 after clearing both fields, so listeners see the reset values.
	 */
	public void resetStateUnknown() {
		fMode = IDebugProfileConstants.MODE_NONE;
		fState = IDebugProfileConstants.STATE_UNKNOWN;
		DebugProfileRoot.getInstance().fireProfileEvent(this, 2);
	}

	public boolean isBackLevelRequired(Connection connection) {
		// The CICS_ONLY error state is tolerated only for DebugProfileDTCN profiles, which pass
		// true here.
		return isBackLevelRequired(connection, this instanceof DebugProfileDTCN);
	}
	
	public static boolean isBackLevelRequired(Connection connection, boolean cics) {
		// BACK_LEVEL, CLIENT_ERROR and HOST_ERROR always require the back-level path; CICS_ONLY
		// requires it only when cics is false. Every other error state allows the REST path.
		if (connection.getErrorState().equals(Connection.ERROR_STATE.BACK_LEVEL)
				|| connection.getErrorState().equals(Connection.ERROR_STATE.CLIENT_ERROR)
				|| connection.getErrorState().equals(Connection.ERROR_STATE.HOST_ERROR)
				|| (!cics && connection.getErrorState().equals(Connection.ERROR_STATE.CICS_ONLY))) {
			return true;
		}
		return false;
	}

	private String getValidationMessagesAsString() {
		StringBuilder sb = new StringBuilder();
		for (String msg : getValidationIssues()) {
			if (sb.length() > 0) {
				sb.append(NEWLINE);
			}
			sb.append(msg);
		}
		return sb.toString();
	}

	protected abstract boolean isBackLevelRequired();

	protected abstract HttpMessage[] doProfileActivation(Connection connection) throws Exception;

	protected abstract void doBackLevelProfileActivation(Connection connection, int mode) throws Exception;

	public void deactivate() throws Exception {
		if (isValid()) {
			// A profile that is not active is left as is and no event fires.
			if (fState == IDebugProfileConstants.STATE_ACTIVE) { // active?
				try {
					Connection connection = ConnectionUtilities.getConnection(getConnectionName(), true);
					if (connection != null && connection.isConnected()) {
						// Unlike activate, this choice does not consult
						// BackLevelDebugProfileClient.isBackLevelSupported().
						if (isBackLevelRequired() || isBackLevelRequired(connection)) {
							doBackLevelProfileDelete(connection);
						} else {
							HttpMessage[] results = new HttpMessage[2];
							try {
								results = doProfileDelete(connection);
								HttpRequestBase request = (HttpRequestBase)results[0];
								HttpResponse response = (HttpResponse)results[1];
								// 200 and 404 are both accepted, so a profile already missing on
								// the host still ends up inactive locally.
								if (response.getStatusLine().getStatusCode() != 200 && response.getStatusLine().getStatusCode() != 404) {
									resetStateUnknown();
									throw new APIServerException(request.getMethod() + " " + request.getURI(), "http" + response.getStatusLine().getStatusCode() + " " + DebugProfileRestClientV1.getReadableResponseString(response)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								}
							} catch (HttpHostConnectException hhce) {
								HttpRequestBase request = (HttpRequestBase)results[0];
								resetStateUnknown();
								if (request == null) {
									throw new DebugProfileException(NLS.bind(ProfileMessages.CRRDG9111, getConnectionName()));
								}
								throw new APIServerException(request.getMethod() + " " + request.getURI(), hhce.getMessage()); //$NON-NLS-1$
							}
						}
						// Reached only after the remote delete succeeded on either path.
						fState = IDebugProfileConstants.STATE_INACTIVE;
						fMode = IDebugProfileConstants.MODE_NONE;
					} else {
						resetStateUnknown();
						throw new DebugProfileException(NLS.bind(ProfileMessages.CRRDG9111, getConnectionName()));
					}
				} finally {
					// Event code 4 fires whether the deactivation succeeded or threw, but only for
					// a profile that was active.
					DebugProfileRoot.getInstance().fireProfileEvent(this, 4);
				}
			}
		} else {
			throw new DebugProfileException(getValidationMessagesAsString());
		}
	}

	protected abstract void doBackLevelProfileDelete(Connection connection) throws Exception;

	protected abstract HttpMessage[] doProfileDelete(Connection connection) throws Exception;

	public void delete() throws Exception {
		// The profile leaves the local registry before any remote work, so it stays removed even
		// if validation or the remote delete throws below.
		DebugProfileRoot.getInstance().removeDebugProfile(this);

		// Without a connection name only the local removal happens. A disconnected connection is
		// skipped silently, and fState and fMode are not changed here.
		if (getConnectionName() != null && !getConnectionName().isEmpty()) {
			if (isValid()) {
				Connection connection = ConnectionUtilities.getConnection(fConnectionName, false);
				if (connection != null && connection.isConnected()) {
					if (isBackLevelRequired() || isBackLevelRequired(connection)) {
						doBackLevelProfileDelete(connection);
					} else {
						HttpMessage[] results = new HttpMessage[2];
						try {
							results = doProfileDelete(connection);
							HttpRequestBase request = (HttpRequestBase)results[0];
							HttpResponse response = (HttpResponse)results[1];
							if (response.getStatusLine().getStatusCode() != 200 && response.getStatusLine().getStatusCode() != 404) {
								throw new APIServerException(request.getMethod() + " " + request.getURI(), "http" + response.getStatusLine().getStatusCode() + " " + DebugProfileRestClientV1.getReadableResponseString(response)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							}
						} catch (HttpHostConnectException hhce) {
							HttpRequestBase request = (HttpRequestBase)results[0];
							if (request == null) {
								throw new DebugProfileException(NLS.bind(ProfileMessages.CRRDG9111, getConnectionName()));
							}
							throw new APIServerException(request.getMethod() + " " + request.getURI(), hhce.getMessage()); //$NON-NLS-1$
						}
					}
				}
			} else {
				throw new DebugProfileException(getValidationMessagesAsString());
			}
		}
	}

	public void deleteRemoteProfile(Connection connection) throws Exception {
		// Event code 1 fires first, even when connection is null.
		DebugProfileRoot.getInstance().fireProfileEvent(this, 1);
		if (connection != null) {
			// The local state is reset before the remote delete, so a failing request still leaves
			// the profile unknown.
			resetStateUnknown();
			if (BackLevelDebugProfileClient.isBackLevelSupported() && (isBackLevelRequired() || isBackLevelRequired(connection))) {
				doBackLevelProfileDelete(connection);
			} else {
				HttpMessage[] results = new HttpMessage[2];
				try {
					results = doProfileDelete(connection);
					HttpRequestBase request = (HttpRequestBase)results[0];
					HttpResponse response = (HttpResponse)results[1];
					// A null status line is let through without error; otherwise 200 and 404 are
					// accepted as in deactivate.
					if (response.getStatusLine() != null && response.getStatusLine().getStatusCode() != 200 && response.getStatusLine().getStatusCode() != 404) {
						throw new APIServerException(request.getMethod() + " " + request.getURI(), "http" + response.getStatusLine().getStatusCode() + " " + DebugProfileRestClientV1.getReadableResponseString(response)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				} catch (HttpHostConnectException hhce) {
					HttpRequestBase request = (HttpRequestBase)results[0];
					if (request == null) {
						throw new DebugProfileException(NLS.bind(ProfileMessages.CRRDG9111, getConnectionName()));
					}
					throw new APIServerException(request.getMethod() + " " + request.getURI(), hhce.getMessage()); //$NON-NLS-1$
				}
			}
		}
	}

	// Validate profile has name defined and connection name exists
	public boolean isValid() {
		// The connection only has to exist under that name; it need not be connected. Subclass
		// checks run last and only when the generic ones pass.
		if (fName == null || fName.isEmpty() ||
			fConnectionName == null || fConnectionName.isEmpty() ||
			ConnectionUtilities.getConnection(fConnectionName, false) == null ||
			!doValidateProfile()) {
			return false;
		}
		return true;
	}

	protected abstract boolean doValidateProfile();

	/**
	 * Builds messages for the same generic conditions isValid() checks, then adds the subclass's
	 * issues from getProfileIssues().
	 */
	public String[] getValidationIssues() {
		List<String> issues = new ArrayList<String>();

		if (fName == null || fName.isEmpty()) {
			issues.add(ProfileMessages.CRRDG9101); 
		}
		if (fConnectionName == null || fConnectionName.isEmpty()) {
			issues.add(ProfileMessages.CRRDG9102); 
		}

		if (fConnectionName != null && !fConnectionName.isEmpty() && ConnectionUtilities.getConnection(fConnectionName, false) == null) {
			issues.add(NLS.bind(ProfileMessages.CRRDG9154, fConnectionName));
		}

		issues.addAll(getProfileIssues());

		return issues.toArray(new String[issues.size()]);
	}

	protected abstract List<String> getProfileIssues();

	@Override
	public UUID getUUID() {
		// Created lazily on first request; duplicate() clears it so the copy gets its own
		// identifier.
		if (fUUID == null) {
			fUUID = UUID.randomUUID();
		}
		return fUUID;
	}

	public void synchronize(boolean push, int mode) throws Exception {
		if (isValid()) {
			HttpMessage[] results = new HttpMessage[2];

			Connection connection = ConnectionUtilities.getConnection(getConnectionName(), false);
			if (connection != null && connection.isConnected()) {
				// Replaced even when the back-level return below leaves state and mode untouched.
				fCachedConnection = new CachedConnection(connection);

				if (BackLevelDebugProfileClient.isBackLevelSupported() && (isBackLevelRequired() || isBackLevelRequired(connection))) {
					return;
				}

				// Synchronizing marks the profile active straight away, with no in-progress step;
				// if push is false no request is sent and only the event fires.
				fMode = mode;
				fState = IDebugProfileConstants.STATE_ACTIVE;

				if (push) {
					try {
						results = doProfileSynchronization(connection);
						HttpRequestBase request = (HttpRequestBase)results[0];
						HttpResponse response = (HttpResponse)results[1];
						String responseMessage = DebugProfileRestClientV1.getReadableResponseString(response);
						// A pushed synchronization must return HTTP 200; anything else resets the
						// state and throws.
						if (response.getStatusLine().getStatusCode() != 200) {
							resetStateUnknown();
							throw new APIServerException(request.getMethod() + " " + request.getURI(), "http" + response.getStatusLine().getStatusCode() + " " + responseMessage); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
					} catch (HttpHostConnectException hhce) {
						HttpRequestBase request = (HttpRequestBase)results[0];
						resetStateUnknown();
						if (request == null) {
							throw new DebugProfileException(NLS.bind(ProfileMessages.CRRDG9111, getConnectionName()));
						}
						throw new APIServerException(request.getMethod() + " " + request.getURI(), hhce.getMessage()); //$NON-NLS-1$
					}
				}
				// Fires the same event code 3 that sendActivationEvent uses after activation.
				DebugProfileRoot.getInstance().fireProfileEvent(this, 3);
			} else {
				resetStateUnknown();
				throw new DebugProfileException(NLS.bind(ProfileMessages.CRRDG9111, getConnectionName()));
			}
		} else {
			throw new DebugProfileException(getValidationMessagesAsString());
		}
	}

	protected abstract HttpMessage[] doProfileSynchronization(Connection connection) throws Exception;

	public JsonObject getAsJsonObject() {
		Gson gson = new GsonBuilder().create();
		// Serializing with the runtime class includes the subclass's fields; transient fields are
		// left out, while private ones such as fCCStartupKey, fCollectorPort and fOwnerId are
		// included.
		JsonElement pJsonElement = gson.toJsonTree(this, getClass());
		if (pJsonElement.isJsonObject()) {
			return pJsonElement.getAsJsonObject();
		}
		return null;
	}

	public DebugProfile duplicate() {
		DebugProfile p;
		// Copies by a JSON round trip, so everything Gson serializes is carried over, including
		// connection name, options and load module pairs.
		JsonObject jsonObj = getAsJsonObject();
		if (jsonObj != null) {
			p = DebugProfileUtils.jsonToDebugProfile(jsonObj);
			if (p != null) {
				p.fName = DebugProfileNameUtils.generateNewName(getName());
				// The copy gets a freshly generated name, a new UUID on first getUUID() call, an
				// inactive state with no mode, and is saved to the registry before being returned.
				p.fUUID = null;
				p.fState = IDebugProfileConstants.STATE_INACTIVE;
				p.fMode = IDebugProfileConstants.MODE_NONE;
				p.save();
				return p;
			}
		}
		// Reached when serialization or conversion yields null; the failure is logged and null
		// returned, with nothing saved.
		LogUtils.log(IStatus.ERROR, "Failed to duplicate profile " + getName()); //$NON-NLS-1$
		return null;
	}

	protected abstract boolean checkForGenericProfile();
		
	protected boolean isGenericLoadModulePairs()
	{
		// Generic means no pairs at all or at least one pair that is "*" in both parts; since the
		// constructor turns blanks into "*", a pair built from ("", "") also counts.
		if (fLoadModulePairs != null)
		{
			if (fLoadModulePairs.size() == 0)
			{
				return true;
			}
			
			for(LoadModulePair pair : fLoadModulePairs)
			{
				if (pair.getLoadModule().equals("*") && pair.getCompilationUnit().equals("*")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public void activateProfileForDebugAndRecording(boolean append) throws ProfileException {
		try {
			fSkipGenericCheck = true;
			// Checked before activation, so a missing recording file fails without touching state
			// or the connection.
			validateZUnitOptions();
			// Passes mode 7 when appending and 6 otherwise.
			activate(append ? 7 : 6);
		} catch (Exception e) {
			// DebugProfileException instances are rethrown unchanged; any other exception is
			// wrapped so callers only see the declared ProfileException type.
			if (e instanceof DebugProfileException) {
				throw (DebugProfileException)e;
			} else {
				throw new DebugProfileException(e);
			}
		} finally {
			fSkipGenericCheck = false;
		}
	}

	@Override
	public void activateProfileForDebug() throws ProfileException {
		try {
			fSkipGenericCheck = true;
			// Passes mode 1.
			activate(1);
		} catch (Exception e) {
			if (e instanceof DebugProfileException) {
				throw (DebugProfileException)e;
			} else {
				throw new DebugProfileException(e);
			}
		} finally {
			fSkipGenericCheck = false;
		}
	}
	
	@Override
	public void activateProfileForCodeCoverage() throws ProfileException {
		// Delegates with a null key, which replaces any key stored by an earlier call.
		activateProfileForCodeCoverage(null);
	}
	
	@Override
	public void activateProfileForCodeCoverage(String ccstartupkey) throws ProfileException {
		// Stored before activation and not cleared afterwards, so it remains readable through
		// getCodeCoverageStartupKey() and is serialized with the profile.
		fCCStartupKey = ccstartupkey;
		try {
			fSkipGenericCheck = true;
			// Passes mode 2.
			activate(2);
		} catch (Exception e) {
			if (e instanceof DebugProfileException) {
				throw (DebugProfileException)e;
			} else {
				throw new DebugProfileException(e);
			}
		} finally {
			fSkipGenericCheck = false;
		}
	}
	
	public String getCodeCoverageStartupKey() {
		return fCCStartupKey;
	}
	
	@Override
	public void activateProfileForRecording(boolean append) throws ProfileException {
		try {
			fSkipGenericCheck = true;
			// The recording file check is skipped once a non-negative collector port has been
			// stored; the port persists, so later calls without a port also skip it.
			if (fCollectorPort < 0) {
				validateZUnitOptions();
			}
			// Passes mode 4 when appending and 3 otherwise.
			activate(append ? 4 : 3);
		} catch (Exception e) {
			if (e instanceof DebugProfileException) {
				throw (DebugProfileException)e;
			} else {
				throw new DebugProfileException(e);
			}
		} finally {
			fSkipGenericCheck = false;
		}
	}

	/**
	 * Ensure that the zUnit recording options have been properly setup
	 */
	protected void validateZUnitOptions() throws ProfileException {
		// A null options object, a null recording file, or one that is blank after trimming all
		// fail; the configuration file is not checked.
		if (fzUnitOptions == null || fzUnitOptions.getRecordingFile() == null || fzUnitOptions.getRecordingFile().trim().isEmpty()) {
			throw new DebugProfileException(ProfileMessages.CRRDG9173);
		}
	}

	@Override
	public void deactivateProfile() throws ProfileException {
		try {
			// deactivate() throws for an invalid profile and does nothing for one that is not
			// active.
			deactivate();
		} catch (Exception e) {
			if (e instanceof DebugProfileException) {
				throw (DebugProfileException)e;
			} else {
				throw new DebugProfileException(e);
			}
		}
	}
	
	@Override
	public String toJSON() {
		return getAsJsonObject().toString();
	}
	
	/**
	 * configure zUnit
	 */
	@Override
	public void configurezUnit(String recordingFile, String configurationFile) {		
		// Replaces both files at once; there are no setters to change one alone.
		fzUnitOptions = new ZUnitOptions(recordingFile, configurationFile);
	}
	
	/**
	 * @return ZUnitOptions
	 */
	public ZUnitOptions getZUnitOptions() {		
		return fzUnitOptions;
	}
	 
	@Override
	public void setDBRM(String DBRM) {
		fDBRM = DBRM;
	}
	
	/**
	 * @return DBRM value
	 */
	public String getDBRM () {
		return fDBRM;
	}
	
	public CachedConnection getCachedConnection() {
		// Null until activate or synchronize has found a connected connection.
		return fCachedConnection;
	}
	
	public void setName(String newName) {
		// Unlike setConnectionName, renaming leaves state and mode untouched.
		fName = newName;
	}
	
	/**
	 * Activates recording; a non-negative collector port skips the zUnit recording file check.
	 */
	@Override
	public void activateProfileForRecording(boolean append, int collectorPort) throws ProfileException {
		// Stored before delegating, so the port stays in effect for later recording activations
		// until set again.
		fCollectorPort = collectorPort;
		activateProfileForRecording(append);
	}
	
	public int getCollectorPort() {
		return fCollectorPort;
	}
	
	 /**
     * Sets the id of a test tool owning this profile
     * 
     * @param ownerId - owner id of a test tool owning this profile
     */
	@Override
	public void setOwnerId(String ownerId) {
		fOwnerId = ownerId;
	}
	
	public String getOwnerId() {
		return fOwnerId;
	}
}
