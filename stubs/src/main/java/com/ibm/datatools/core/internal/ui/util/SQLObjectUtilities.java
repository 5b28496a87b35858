// Stand-in for the data tools' SQL object utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.core.internal.ui.util;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.Schema;

/**
 * Finds the containers of SQL model objects.
 */
public class SQLObjectUtilities {

	/**
	 * @return the database the routine's schema belongs to (directly or through its catalog), or
	 *         null
	 */
	public static Database getDatabase(Routine routine) {
		Schema schema = routine == null ? null : routine.getSchema();
		if (schema == null)
			return null;
		if (schema.getDatabase() != null)
			return schema.getDatabase();
		if (schema.getCatalog() != null)
			return schema.getCatalog().getDatabase();
		return null;
	}
}
