package com.ibm.debug.pdt.profile.internal.configuration;

import com.ibm.debug.pdt.profile.internal.connection.Connection;

import javax.net.ssl.SSLException;
import javax.net.ssl.X509TrustManager;

/**
 * Workbench support that the debug profile model asks for: certificates, theme, daemon, and the
 * user's answers to questions about profiles and connections.
 */
public interface IDebugProfileExtendedSupport {

	/**
	 * @return the trust manager that checks the API server's certificate
	 */
	public X509TrustManager getTrustManager();

	/**
	 * Handle a failed SSL handshake with the API server.
	 * @return true if the request should be tried again
	 */
	public boolean handleSSLException(SSLException hse, X509TrustManager trustManager, Connection connection);

	/**
	 * @return true if the workbench shows a dark theme
	 */
	public boolean isDarkTheme();

	/**
	 * Called once when the debug profile root is created
	 */
	public void profileRootStartup();

	/**
	 * Start the debug daemons this workbench is set up for.
	 * @return true if the secured daemon is listening
	 */
	public boolean enableSecuredDebugDaemon();

	/**
	 * Choose the daemon port when both the secured and the non-secured daemon are listening.
	 * @param profileMode true when the port is for a debug profile
	 */
	public int getDaemonPort(boolean profileMode);

	/**
	 * @return true if the user allows an unsecured connection to the API server
	 */
	public boolean isNonSecuredAllowed(Connection connection);

	/**
	 * @return true if a CICS profile with the given generic filters may be activated
	 */
	public boolean checkForDTCNGenericProfile(boolean isUserIDGeneric, boolean isTransactionGeneric, boolean isIPGeneric, boolean isTerminalGeneric, boolean isLoadModuleProgramGeneric);

	/**
	 * @return true if a non-CICS profile with the given generic filters may be activated
	 */
	public boolean checkForGenericDTSPProfile(boolean isJobNameGeneric, boolean isStepNameGeneric, boolean isSubsystemNameGeneric, boolean isTransactionGeneric, boolean isGenericLoadModulePairs);
}
