// Stand-in for the data tools' DB2 model DB2Procedure (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.datatools.modelbase.sql.datatypes.IntegerDataType;
import org.eclipse.datatools.modelbase.sql.routines.Procedure;

/**
 * A stored procedure of a DB2 database.
 */
public interface DB2Procedure extends DB2Routine, Procedure {

	/** @return the version of a versioned (native SQL) procedure, or null */
	String getVersion();

	void setVersion(String value);

	DB2JavaOptions getJavaOptions();

	void setJavaOptions(DB2JavaOptions value);

	/** @return the type of the procedure's return value, or null */
	IntegerDataType getReturn();

	void setReturn(IntegerDataType value);

	DB2ProcedureDeploy getDeploy();

	void setDeploy(DB2ProcedureDeploy value);
}
