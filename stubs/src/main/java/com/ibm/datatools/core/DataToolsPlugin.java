// Stand-in for the data tools' core plug-in (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.core;

import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinitionRegistry;
import org.eclipse.datatools.connectivity.sqm.internal.core.RDBCorePlugin;

/**
 * The data tools core: its database definitions are those the SQL model's core registers.
 */
public class DataToolsPlugin {

	private static DataToolsPlugin plugin;

	public static synchronized DataToolsPlugin getDefault() {
		if (plugin == null)
			plugin = new DataToolsPlugin();
		return plugin;
	}

	public DatabaseDefinitionRegistry getDatabaseDefinitionRegistry() {
		return RDBCorePlugin.getDefault().getDatabaseDefinitionRegistry();
	}
}
