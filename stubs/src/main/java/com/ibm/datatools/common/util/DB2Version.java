// Stand-in for the data tools' DB2Version (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinition;

/**
 * The product and version of the database server a connection goes to, read from the connection
 * profile's vendor and version properties (or the connection's database definition), e.g. vendor
 * "DB2 UDB" version "V10.1.2" is DB2 for Linux, UNIX and Windows at 10.1.2.
 */
public class DB2Version {

	public static final String PROP_VENDOR = "org.eclipse.datatools.connectivity.db.vendor"; //$NON-NLS-1$
	public static final String PROP_VERSION = "org.eclipse.datatools.connectivity.db.version"; //$NON-NLS-1$

	private static final Map<String, DB2Version> sharedInstances = new HashMap<String, DB2Version>();

	private final String product;
	private final int version;
	private final int release;
	private final int mod;

	public DB2Version(String product, String versionText) {
		this.product = product == null ? "" : product; //$NON-NLS-1$
		int[] parts = new int[3];
		if (versionText != null) {
			String[] fields = versionText.replaceAll("[^0-9.]", "").split("\\."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (int i = 0, n = 0; i < fields.length && n < 3; i++) {
				if (fields[i].length() > 0)
					parts[n++] = Integer.parseInt(fields[i]);
			}
		}
		this.version = parts[0];
		this.release = parts[1];
		this.mod = parts[2];
	}

	/**
	 * The version of the server the connection goes to, read as getSharedInstance(conInfo) reads
	 * it.
	 */
	public DB2Version(ConnectionInfo conInfo) {
		this(getSharedInstance(conInfo).product, getSharedInstance(conInfo).versionText());
	}

	private String versionText() {
		return version + "." + release + "." + mod; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return whether the database definition is one of a DB2 server */
	public static boolean isDB2(DatabaseDefinition definition) {
		return definition != null && definition.getProduct() != null
				&& definition.getProduct().toUpperCase().indexOf("DB2") >= 0; //$NON-NLS-1$
	}

	public static DB2Version getSharedInstance(IConnectionProfile profile) {
		if (profile == null)
			return getSharedInstance(null, null);
		Properties props = profile.getBaseProperties();
		return getSharedInstance(props.getProperty(PROP_VENDOR), props.getProperty(PROP_VERSION));
	}

	public static DB2Version getSharedInstance(ConnectionInfo conInfo) {
		if (conInfo != null && conInfo.getDatabaseDefinition() != null) {
			DatabaseDefinition def = conInfo.getDatabaseDefinition();
			return getSharedInstance(def.getProduct(), def.getVersion());
		}
		return getSharedInstance(conInfo == null ? null : conInfo.getConnectionProfile());
	}

	private static synchronized DB2Version getSharedInstance(String product, String versionText) {
		String key = product + "|" + versionText; //$NON-NLS-1$
		DB2Version v = sharedInstances.get(key);
		if (v == null) {
			v = new DB2Version(product, versionText);
			sharedInstances.put(key, v);
		}
		return v;
	}

	private boolean productHas(String text) {
		return product.toUpperCase().indexOf(text) >= 0;
	}

	/** Any DB2 server (for Linux, UNIX and Windows, for z/OS or for i). */
	public boolean isDB2() {
		return productHas("DB2"); //$NON-NLS-1$
	}

	public boolean isDB390() {
		return productHas("DB2") && (productHas("ZSERIES") || productHas("390") || productHas("Z/OS")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public boolean isDB400() {
		return productHas("DB2") && (productHas("ISERIES") || productHas("400") || productHas("I5/OS")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** DB2 for Linux, UNIX and Windows. */
	public boolean isUNO() {
		return productHas("DB2") && !isDB390() && !isDB400(); //$NON-NLS-1$
	}

	public boolean isIDS() {
		return productHas("INFORMIX") || productHas("IDS"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean isOracle() {
		return productHas("ORACLE"); //$NON-NLS-1$
	}

	public boolean isSybase() {
		return productHas("SYBASE"); //$NON-NLS-1$
	}

	public boolean isDerby() {
		return productHas("DERBY"); //$NON-NLS-1$
	}

	public int getVersion() {
		return version;
	}

	public int getRelease() {
		return release;
	}

	public int getMod() {
		return mod;
	}

	private int compareTo(int v, int r, int m) {
		if (version != v)
			return version < v ? -1 : 1;
		if (release != r)
			return release < r ? -1 : 1;
		if (mod != m)
			return mod < m ? -1 : 1;
		return 0;
	}

	public boolean isAtLeast(int v) {
		return version >= v;
	}

	public boolean isAtLeast(int v, int r) {
		return compareTo(v, r, 0) >= 0;
	}

	public boolean isAtLeast(int v, int r, int m) {
		return compareTo(v, r, m) >= 0;
	}

	public boolean isAtMost(int v) {
		return version <= v;
	}

	public boolean isAtMost(int v, int r) {
		return version < v || (version == v && release <= r);
	}
}
