package com.ibm.etools.iseries.connectorservice;

import java.io.File;

/**
 * Sets up the toolbox for SSL connections (SecureAS400): the toolbox makes them through JSSE, which
 * checks the certificates of the system against the trust store of the JVM. Unless the JVM is told
 * another trust store, that is the cacerts key store of the Java runtime, opened with the password of
 * the preference IToolboxConnectorServicePreferencesConstants.JSSE_CACERTS_KEYSTORE_PASSWORD when one
 * is set.
 */
public class ToolboxConnectorSSLUtil {

	private static final String PROP_TRUST_STORE = "javax.net.ssl.trustStore"; //$NON-NLS-1$
	private static final String PROP_TRUST_STORE_PASSWORD = "javax.net.ssl.trustStorePassword"; //$NON-NLS-1$

	private ToolboxConnectorSSLUtil() {
	}

	/**
	 * Sets the trust store properties of JSSE that are not set yet; to be called before a SecureAS400
	 * is made.
	 */
	public static synchronized void setupToolboxSSL() {
		if (System.getProperty(PROP_TRUST_STORE) == null) {
			File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts"); //$NON-NLS-1$ //$NON-NLS-2$
			if (cacerts.isFile()) System.setProperty(PROP_TRUST_STORE, cacerts.getPath());
		}
		if (System.getProperty(PROP_TRUST_STORE_PASSWORD) == null) {
			String password = ToolboxConnectorServicePlugin.getDefault().getPreferenceStore()
					.getString(IToolboxConnectorServicePreferencesConstants.JSSE_CACERTS_KEYSTORE_PASSWORD);
			if (password != null && password.length() > 0) System.setProperty(PROP_TRUST_STORE_PASSWORD, password);
		}
		ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorSSLUtil: trust store " + System.getProperty(PROP_TRUST_STORE)); //$NON-NLS-1$
	}
}
