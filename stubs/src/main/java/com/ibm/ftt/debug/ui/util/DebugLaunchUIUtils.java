// Stand-in for the remote-system tools' DebugLaunchUIUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.util;

import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * Checks of the data set names entered in the remote launch tabs.
 */
public final class DebugLaunchUIUtils {

	private static final String QUALIFIER = "[A-Z@#$][A-Z0-9@#$-]{0,7}"; //$NON-NLS-1$
	private static final String DATA_SET = QUALIFIER + "(\\." + QUALIFIER + ")*"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String MEMBER = "[A-Z@#$][A-Z0-9@#$]{0,7}"; //$NON-NLS-1$

	private DebugLaunchUIUtils() {
	}

	/**
	 * @param path the path of a data set or member of a remote system view: {@code DATA.SET} or
	 *            {@code DATA.SET/MEMBER}, optionally after a leading /
	 * @return the data set name: {@code DATA.SET} or {@code DATA.SET(MEMBER)}
	 */
	public static String convertToDatasetName(String path) {
		String p = path.startsWith("/") ? path.substring(1) : path; //$NON-NLS-1$
		int slash = p.indexOf('/');
		return slash < 0 ? p : p.substring(0, slash) + '(' + p.substring(slash + 1) + ')';
	}

	/**
	 * @param checkExists whether the data set or member must exist on the connection
	 * @return the error of the name, or null when it is a valid data set or member name (that
	 *         exists, when asked)
	 */
	public static String validateDatasetOrMemberName(String connectionName, String name, boolean checkExists) {
		String n = name == null ? "" : name.trim().toUpperCase(); //$NON-NLS-1$
		if (n.length() > 44 + 10 || !n.matches(DATA_SET + "(\\(" + MEMBER + "\\))?")) //$NON-NLS-1$ //$NON-NLS-2$
			return "Not a data set or member name: " + name; //$NON-NLS-1$
		return checkExists ? isDatasetOrMemberNameExist(connectionName, n) : null;
	}

	/**
	 * @return null when the data set or member exists on the connection, else the error
	 */
	public static String isDatasetOrMemberNameExist(String connectionName, String name) {
		ZOSSystemImage system = ZOSSystemImage.find(connectionName);
		if (system == null)
			return "The connection " + connectionName + " does not exist."; //$NON-NLS-1$ //$NON-NLS-2$
		String n = name.trim().toUpperCase();
		boolean exists = n.endsWith(")") ? system.findMember(n) != null : system.dataSetExists(n); //$NON-NLS-1$
		return exists ? null : n + " does not exist on " + connectionName + '.'; //$NON-NLS-1$
	}
}
