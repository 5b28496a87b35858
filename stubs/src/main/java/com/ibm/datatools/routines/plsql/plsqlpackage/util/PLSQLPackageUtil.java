// Stand-in for the data tools' PL/SQL package support (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.plsql.plsqlpackage.util;

import com.ibm.db.models.oracle.OracleExtendedOption;
import com.ibm.db.models.oracle.OraclePackage;

/**
 * The build state of a PL/SQL package, read from its extended options.
 */
public class PLSQLPackageUtil {

	private static OracleExtendedOption options(OraclePackage pkg) {
		if (pkg == null || pkg.getExtendedOptions() == null || pkg.getExtendedOptions().isEmpty())
			return null;
		return (OracleExtendedOption) pkg.getExtendedOptions().get(0);
	}

	/** @return whether the package is compiled on the server */
	public static boolean isPackageBuilt(OraclePackage pkg) {
		OracleExtendedOption o = options(pkg);
		return o != null && o.isBuilt();
	}

	/** @return whether the package is compiled with debug information */
	public static boolean isPackageForDebug(OraclePackage pkg) {
		OracleExtendedOption o = options(pkg);
		return o != null && o.isForDebug();
	}
}
