// Stand-in for the data tools' DB2 model DB2Procedure (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.datatools.modelbase.sql.routines.Procedure;

/**
 * A stored procedure of a DB2 database.
 */
public interface DB2Procedure extends DB2Routine, Procedure {
}
