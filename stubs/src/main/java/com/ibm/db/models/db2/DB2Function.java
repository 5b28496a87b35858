// Stand-in for the data tools' DB2 model DB2Function (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.datatools.modelbase.sql.routines.Function;

/**
 * A function of a DB2 database.
 */
public interface DB2Function extends DB2Routine, Function {

	/** @return the version of a versioned SQL function, or null */
	String getVersion();

	void setVersion(String value);

	/** @return the kind of function: "S" scalar, "T" table, "R" row, "C" column (aggregate) */
	String getFunctionType();
}
