// Stand-in for the Remote System Explorer (org.eclipse.rse.core): the saved passwords of sign-ons, by
// system type, host and user id. The stand-in keeps them for the session only.
package org.eclipse.rse.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.rse.core.model.SystemSignonInformation;

public class PasswordPersistenceManager {

	private static final PasswordPersistenceManager INSTANCE = new PasswordPersistenceManager();

	private final Map<String, SystemSignonInformation> saved = new HashMap<String, SystemSignonInformation>();

	public static PasswordPersistenceManager getInstance() {
		return INSTANCE;
	}

	private static String key(IRSESystemType systemType, String hostname, String userid) {
		String type = systemType == null ? "" : systemType.getId(); //$NON-NLS-1$
		return type + '|' + (hostname == null ? "" : hostname.toLowerCase(Locale.ROOT)) + '|' + userid; //$NON-NLS-1$
	}

	private static String key(SystemSignonInformation info) {
		return key(info.getSystemType(), info.getHostname(), info.getUserId());
	}

	public synchronized boolean passwordExists(IRSESystemType systemType, String hostname, String userid) {
		SystemSignonInformation info = saved.get(key(systemType, hostname, userid));
		return info != null && info.getPassword() != null;
	}

	public synchronized SystemSignonInformation find(IRSESystemType systemType, String hostname, String userid) {
		return saved.get(key(systemType, hostname, userid));
	}

	/** @return whether the sign-on was saved: an existing one is only replaced with overwrite */
	public synchronized boolean add(SystemSignonInformation info, boolean overwrite) {
		String key = key(info);
		if (!overwrite && saved.containsKey(key)) return false;
		saved.put(key, new SystemSignonInformation(info.getHostname(), info.getUserId(), info.getPassword(), info.getSystemType()));
		return true;
	}

	/** As add(info, overwrite); the stand-in keeps no separate default user id. */
	public synchronized boolean add(SystemSignonInformation info, boolean overwrite, boolean updateDefault) {
		return add(info, overwrite);
	}

	public synchronized void remove(SystemSignonInformation info) {
		saved.remove(key(info));
	}
}
