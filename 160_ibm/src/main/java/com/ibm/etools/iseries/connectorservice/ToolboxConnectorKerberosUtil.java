package com.ibm.etools.iseries.connectorservice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import com.ibm.etools.iseries.connectorservice.ui.KerberosPreferencePage;

/**
 * Helpers of the Kerberos sign-on: the realm and key distribution center (KDC) of the machine's
 * Kerberos configuration, the principal of the logged-on user and its credentials cache.
 */
public class ToolboxConnectorKerberosUtil {

	private static final String PROP_KRB5_REALM = "java.security.krb5.realm"; //$NON-NLS-1$
	private static final String PROP_KRB5_KDC = "java.security.krb5.kdc"; //$NON-NLS-1$
	private static final String PROP_KRB5_CONF = "java.security.krb5.conf"; //$NON-NLS-1$

	private ToolboxConnectorKerberosUtil() {
	}

	/**
	 * @return whether the workbench runs on Windows
	 */
	public static boolean isWindows() {
		return System.getProperty("os.name", "").startsWith("Windows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the fully qualified name of the host, or the name as given when it can't be resolved
	 */
	public static String getFQDN(String host) {
		try {
			return InetAddress.getByName(host).getCanonicalHostName();
		} catch (UnknownHostException e) {
			ToolboxConnectorServicePlugin.logInfo("ToolboxConnectorKerberosUtil.getFQDN(): cannot resolve " + host); //$NON-NLS-1$
			return host;
		}
	}

	/**
	 * @return the default realm of the machine's Kerberos configuration, or null if none is set
	 */
	public static String getKrbRealm() {
		String realm = System.getProperty(PROP_KRB5_REALM);
		if (realm != null && !realm.isEmpty()) return realm;
		return readKrb5Conf()[0];
	}

	/**
	 * @return the KDC of the default realm of the machine's Kerberos configuration, or null if none
	 *         is set
	 */
	public static String getKrbKDC() {
		String kdc = System.getProperty(PROP_KRB5_KDC);
		if (kdc != null && !kdc.isEmpty()) return kdc;
		return readKrb5Conf()[1];
	}

	/**
	 * @return the principal of the logged-on user: user@REALM, with the realm of the Kerberos
	 *         preferences
	 */
	public static String getPrincipleNameForLogonUser() {
		String user = System.getProperty("user.name"); //$NON-NLS-1$
		String realm = KerberosPreferencePage.getRealmFromPrefStore();
		if (realm == null || realm.isEmpty()) return user;
		return user + '@' + realm;
	}

	/**
	 * Gets a ticket for the principal with kinit, which puts it in the user's credentials cache.
	 *
	 * @return whether the password was accepted and the cache written
	 */
	public static boolean generateCcache(String principal, String password) {
		try {
			Process kinit = new ProcessBuilder("kinit", principal).redirectErrorStream(true).start(); //$NON-NLS-1$
			try (OutputStream in = kinit.getOutputStream()) {
				in.write((password + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));
			}
			kinit.getInputStream().transferTo(OutputStream.nullOutputStream());
			return kinit.waitFor() == 0;
		} catch (IOException e) {
			ToolboxConnectorServicePlugin.logError("ToolboxConnectorKerberosUtil.generateCcache(): kinit failed", e); //$NON-NLS-1$
			return false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/**
	 * @return the configuration file of Kerberos: the one the JVM is told, else the machine's
	 */
	static File getKrb5ConfFile() {
		String conf = System.getProperty(PROP_KRB5_CONF);
		if (conf != null) return new File(conf);
		if (isWindows()) {
			String windir = System.getenv("WINDIR"); //$NON-NLS-1$
			return new File(windir != null ? windir : "C:\\Windows", "krb5.ini"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new File("/etc/krb5.conf"); //$NON-NLS-1$
	}

	/**
	 * @return the default realm and the first KDC of that realm in the configuration file; null for
	 *         each one not found
	 */
	private static String[] readKrb5Conf() {
		File file = getKrb5ConfFile();
		String[] result = new String[2];
		if (!file.isFile()) return result;
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			return parseKrb5Conf(reader);
		} catch (IOException e) {
			ToolboxConnectorServicePlugin.logError("ToolboxConnectorKerberosUtil: cannot read " + file, e); //$NON-NLS-1$
			return result;
		}
	}

	/**
	 * Reads default_realm of [libdefaults] and the first kdc of that realm in [realms].
	 */
	static String[] parseKrb5Conf(BufferedReader reader) throws IOException {
		String realm = null, kdc = null;
		String section = ""; //$NON-NLS-1$
		String currentRealm = null;
		java.util.Map<String, String> kdcs = new java.util.HashMap<String, String>();
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue; //$NON-NLS-1$ //$NON-NLS-2$
			if (line.startsWith("[") && line.endsWith("]")) { //$NON-NLS-1$ //$NON-NLS-2$
				section = line.substring(1, line.length() - 1).trim();
				currentRealm = null;
				continue;
			}
			int eq = line.indexOf('=');
			String key = eq < 0 ? line : line.substring(0, eq).trim();
			String value = eq < 0 ? "" : line.substring(eq + 1).trim(); //$NON-NLS-1$
			if (section.equals("libdefaults") && key.equals("default_realm")) { //$NON-NLS-1$ //$NON-NLS-2$
				realm = value;
			} else if (section.equals("realms")) { //$NON-NLS-1$
				if (value.equals("{")) currentRealm = key; //$NON-NLS-1$
				else if (line.equals("}")) currentRealm = null; //$NON-NLS-1$
				else if (currentRealm != null && key.equals("kdc") && !kdcs.containsKey(currentRealm)) kdcs.put(currentRealm, value); //$NON-NLS-1$
			}
		}
		if (realm != null) kdc = kdcs.get(realm);
		return new String[] { realm, kdc };
	}
}
