package com.ibm.etools.iseries.connectorservice;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.connectorservice.ui.KerberosLoginDialog;
import com.ibm.etools.iseries.connectorservice.ui.KerberosPreferencePage;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Kerberos sign-on of a system: the toolbox signs on with the ticket of the logged-on user from
 * the credentials cache, with the realm and KDC of the Kerberos preferences. When there is no
 * valid ticket the user is asked for the Kerberos password (which gets one), and the sign-on is
 * tried once more.
 */
public class ToolboxConnectorKerberos {

	private static final String PROP_KRB5_REALM = "java.security.krb5.realm"; //$NON-NLS-1$
	private static final String PROP_KRB5_KDC = "java.security.krb5.kdc"; //$NON-NLS-1$
	private static final String PROP_USE_SUBJECT_CREDS_ONLY = "javax.security.auth.useSubjectCredsOnly"; //$NON-NLS-1$

	// The realm and KDC the JVM was started with; they come back when the preferences set none.
	private static final String STARTUP_REALM = System.getProperty(PROP_KRB5_REALM);
	private static final String STARTUP_KDC = System.getProperty(PROP_KRB5_KDC);

	private static ToolboxConnectorKerberos instance;

	private ToolboxConnectorKerberos() {
	}

	public static synchronized ToolboxConnectorKerberos getInstance() {
		if (instance == null) instance = new ToolboxConnectorKerberos();
		return instance;
	}

	/**
	 * Signs the system on to its command server with Kerberos.
	 *
	 * @return whether the sign-on succeeded; false leaves the password sign-on to the caller
	 */
	public synchronized boolean authenticateKrb(AS400 as400) {
		setupKrbConfiguration();
		as400.setGSSOption(AS400.GSS_OPTION_MANDATORY);
		if (signOn(as400)) return true;

		// No valid ticket: ask for the Kerberos password, which puts a ticket in the credentials cache
		if (!PlatformUI.isWorkbenchRunning()) return false;
		final boolean[] gotTicket = { false };
		final Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				KerberosLoginDialog dialog = new KerberosLoginDialog(display.getActiveShell());
				gotTicket[0] = dialog.open() == Window.OK;
			}
		});
		return gotTicket[0] && signOn(as400);
	}

	/**
	 * Tells the JVM the realm and KDC of the preferences (the Kerberos configuration of the machine
	 * is used when they are not both set), and lets it read the ticket of the credentials cache.
	 */
	private void setupKrbConfiguration() {
		String realm = KerberosPreferencePage.getRealmFromPrefStore();
		String kdc = KerberosPreferencePage.getKDCFromPrefStore();
		if (realm != null && realm.length() > 0 && kdc != null && kdc.length() > 0) {
			System.setProperty(PROP_KRB5_REALM, realm);
			System.setProperty(PROP_KRB5_KDC, kdc);
		} else {
			restoreProperty(PROP_KRB5_REALM, STARTUP_REALM);
			restoreProperty(PROP_KRB5_KDC, STARTUP_KDC);
		}
		System.setProperty(PROP_USE_SUBJECT_CREDS_ONLY, "false"); //$NON-NLS-1$
		ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorKerberos: principal " //$NON-NLS-1$
				+ ToolboxConnectorKerberosUtil.getPrincipleNameForLogonUser());
	}

	private static void restoreProperty(String key, String value) {
		if (value == null) System.clearProperty(key);
		else System.setProperty(key, value);
	}

	private boolean signOn(AS400 as400) {
		try {
			as400.setGuiAvailable(false);
			as400.connectService(AS400.COMMAND);
			return true;
		} catch (Exception e) {
			ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorKerberos: Kerberos sign-on to " + as400.getSystemName() //$NON-NLS-1$
					+ " failed: " + e.getMessage()); //$NON-NLS-1$
			return false;
		}
	}
}
