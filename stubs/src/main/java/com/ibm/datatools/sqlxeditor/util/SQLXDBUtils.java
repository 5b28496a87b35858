// Stand-in for the data tools' SQL editor SQLXDBUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.sqlxeditor.util;

import org.eclipse.datatools.connectivity.IConnectionProfile;

import com.ibm.datatools.common.util.ConnectionProfileUtility;

/**
 * Database helpers of the SQL editor.
 */
public class SQLXDBUtils {

	/** @return the JDBC URL of the connection profile, or null */
	public static String getURL(IConnectionProfile profile) {
		if (profile == null)
			return null;
		return ConnectionProfileUtility.getURL(profile);
	}
}
