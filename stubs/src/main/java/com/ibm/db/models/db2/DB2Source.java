// Stand-in for the data tools' DB2 model DB2Source (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.datatools.modelbase.sql.routines.Source;

/**
 * The source text of a DB2 routine.
 */
public interface DB2Source extends Source {
}
