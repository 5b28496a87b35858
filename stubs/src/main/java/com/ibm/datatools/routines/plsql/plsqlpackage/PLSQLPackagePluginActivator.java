// Stand-in for the data tools' PL/SQL package support (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.plsql.plsqlpackage;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The PL/SQL package support's plug-in: gives its callers the running workbench.
 */
public class PLSQLPackagePluginActivator {

	private static final PLSQLPackagePluginActivator instance = new PLSQLPackagePluginActivator();

	public static PLSQLPackagePluginActivator getDefault() {
		return instance;
	}

	public IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}
}
