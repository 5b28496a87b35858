// Stand-in for the data tools' DB2 LUW model PLSQLPackage (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.luw;

import com.ibm.db.models.oracle.OraclePackage;

/**
 * A PL/SQL package kept in a DB2 for Linux, UNIX and Windows database.
 */
public interface PLSQLPackage extends OraclePackage {
}
