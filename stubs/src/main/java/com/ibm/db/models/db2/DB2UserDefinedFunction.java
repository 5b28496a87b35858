// Stand-in for the data tools' DB2 model DB2UserDefinedFunction (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.datatools.modelbase.sql.routines.UserDefinedFunction;

/**
 * A user-defined function of a DB2 database.
 */
public interface DB2UserDefinedFunction extends DB2Function, UserDefinedFunction {
}
