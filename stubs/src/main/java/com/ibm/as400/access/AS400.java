// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a system object
// that names a host and a user. No IBM i system is reachable from here: every operation that needs the
// system fails with the toolbox's exceptions, but for the password change, which the system kept in a local folder
// answers; the client-side settings are kept for real.
package com.ibm.as400.access;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Locale;

public class AS400 implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public static final int FILE = 2;
	public static final int PRINT = 3;
	public static final int COMMAND = 4;
	public static final int DATAQUEUE = 5;
	public static final int DATABASE = 6;
	public static final int RECORDACCESS = 7;
	public static final int CENTRAL = 8;
	public static final int SIGNON = 9;

	private String systemName;
	private String userId;
	private boolean guiAvailable = true;

	public AS400() {
		this("", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public AS400(String systemName) {
		this(systemName, ""); //$NON-NLS-1$
	}

	public AS400(String systemName, String userId) {
		this.systemName = systemName == null ? "" : systemName; //$NON-NLS-1$
		this.userId = userId == null ? "" : userId.toUpperCase(Locale.ROOT); //$NON-NLS-1$
	}

	public AS400(String systemName, String userId, char[] password) {
		this(systemName, userId);
	}

	public AS400(String systemName, String userId, String password) {
		this(systemName, userId);
	}

	/** A new system object for the same system and user as the given one, not connected. */
	public AS400(AS400 system) {
		this(system.getSystemName(), system.getUserId());
	}

	/** The jobs of this object's connections to the service; none, as nothing is connected. */
	public Job[] getJobs(int service) {
		return new Job[0];
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId == null ? "" : userId.toUpperCase(Locale.ROOT); //$NON-NLS-1$
	}

	public void setGuiAvailable(boolean available) throws java.beans.PropertyVetoException {
		guiAvailable = available;
	}

	public boolean isGuiAvailable() {
		return guiAvailable;
	}

	/** Nothing is ever connected here. */
	public boolean isConnected() {
		return false;
	}

	public boolean isConnected(int service) {
		return false;
	}

	public void connectService(int service) throws AS400SecurityException, IOException {
		throw unreachable();
	}

	public void disconnectAllServices() {
		// nothing is connected
	}

	public void disconnectService(int service) {
		// nothing is connected
	}

	/**
	 * The CCSID of the system; without a connection the toolbox falls back to the CCSID
	 * that fits the client's locale (37, US English EBCDIC, for the locales not listed).
	 */
	public int getCcsid() {
		String lang = Locale.getDefault().getLanguage();
		switch (lang) {
			case "de": return 273; //$NON-NLS-1$
			case "da": case "no": return 277; //$NON-NLS-1$ //$NON-NLS-2$
			case "fi": case "sv": return 278; //$NON-NLS-1$ //$NON-NLS-2$
			case "it": return 280; //$NON-NLS-1$
			case "ja": return 5035; //$NON-NLS-1$
			case "es": return 284; //$NON-NLS-1$
			case "fr": return 297; //$NON-NLS-1$
			default: return 37;
		}
	}

	public int getVRM() throws AS400SecurityException, IOException {
		throw unreachable();
	}

	public int getVersion() throws AS400SecurityException, IOException {
		throw unreachable();
	}

	public int getRelease() throws AS400SecurityException, IOException {
		throw unreachable();
	}

	/** The error every operation that needs the system ends in. */
	ConnectException unreachable() {
		return new ConnectException("Cannot connect to " + systemName + ": no IBM i system is reachable."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Changes the user's password on the system kept in a local folder (the host root com.ibm.etools.iseries.host.root,
	 * default ~/.ibmi-hosts): the user profile SYSTEM.users/USER keeps the password's SHA-256 digest. A profile without
	 * a password yet takes any old password; the toolbox's return codes tell why a change is refused.
	 */
	public void changePassword(String oldPassword, String newPassword) throws AS400SecurityException, IOException {
		String base = System.getProperty("com.ibm.etools.iseries.host.root"); //$NON-NLS-1$
		java.io.File root = base != null ? new java.io.File(base) : new java.io.File(System.getProperty("user.home"), ".ibmi-hosts"); //$NON-NLS-1$ //$NON-NLS-2$
		java.io.File profile = new java.io.File(new java.io.File(root, systemName + ".users"), userId.toUpperCase(Locale.ROOT)); //$NON-NLS-1$
		java.util.Properties p = new java.util.Properties();
		if (profile.isFile()) {
			try (java.io.InputStream in = new java.io.FileInputStream(profile)) {
				p.load(in);
			}
		}
		String kept = p.getProperty("password"); //$NON-NLS-1$
		if (oldPassword == null || (kept != null && !kept.equals(digest(oldPassword))))
			throw new AS400SecurityException(8, "CPF22E2 Password not correct for user profile " + userId + "."); //$NON-NLS-1$ //$NON-NLS-2$
		if (newPassword == null || newPassword.length() == 0)
			throw new AS400SecurityException(20, "New password too short."); //$NON-NLS-1$
		if (newPassword.length() > 128)
			throw new AS400SecurityException(19, "New password too long."); //$NON-NLS-1$
		if (newPassword.equals(oldPassword))
			throw new AS400SecurityException(17, "New password previously used."); //$NON-NLS-1$
		if (newPassword.equalsIgnoreCase(userId))
			throw new AS400SecurityException(21, "New password is the user profile name."); //$NON-NLS-1$
		p.setProperty("password", digest(newPassword)); //$NON-NLS-1$
		profile.getParentFile().mkdirs();
		try (java.io.OutputStream out = new java.io.FileOutputStream(profile)) {
			p.store(out, null);
		}
	}

	private static String digest(String password) throws IOException {
		try {
			byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(password.getBytes(java.nio.charset.StandardCharsets.UTF_8)); //$NON-NLS-1$
			StringBuilder b = new StringBuilder();
			for (byte x : d) b.append(String.format("%02x", Integer.valueOf(x & 0xff))); //$NON-NLS-1$
			return b.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	private static org.ietf.jgss.GSSManager gssManager;

	/** Sets the GSS manager that Kerberos sign-ons of all systems get their tickets from. */
	public static void setGSSManager(org.ietf.jgss.GSSManager manager) {
		gssManager = manager;
	}

	/** Sign-on only with a Kerberos ticket. */
	public static final int GSS_OPTION_MANDATORY = 0;
	/** Sign-on with a Kerberos ticket, else with the password. */
	public static final int GSS_OPTION_FALLBACK = 1;
	/** Sign-on only with the password. */
	public static final int GSS_OPTION_NONE = 2;

	private int gssOption = GSS_OPTION_FALLBACK;
	private SocketProperties socketProperties = new SocketProperties();
	private int ccsid = -1;
	private String ddmRDB;

	public void setGSSOption(int gssOption) {
		this.gssOption = gssOption;
	}

	public int getGSSOption() {
		return gssOption;
	}

	/** A copy of the socket options the connections are opened with. */
	public SocketProperties getSocketProperties() {
		SocketProperties copy = new SocketProperties();
		copy.copyValues(socketProperties);
		return copy;
	}

	public void setSocketProperties(SocketProperties socketProperties) {
		this.socketProperties.copyValues(socketProperties);
	}

	/** Overrides the CCSID the system's text is converted with; -1 when none is set. */
	public void setCcsid(int ccsid) {
		this.ccsid = ccsid;
	}

	/** The relational database (independent ASP) the record level access connects to; null for the system ASP. */
	public void setDDMRDB(String ddmRDB) {
		this.ddmRDB = ddmRDB;
	}

	public String getDDMRDB() {
		return ddmRDB;
	}

	/** The date the user's password expires, or null if it never does. */
	public java.util.GregorianCalendar getPasswordExpirationDate() throws AS400SecurityException, IOException {
		throw unreachable();
	}

	/** Sets the password the next sign-on uses. */
	public void setPassword(String password) {
		// nothing is connected; the password would be sent at the next sign-on
	}
}
