// Stand-in for the data tools' DB2 model DB2Trigger (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.datatools.modelbase.sql.tables.Trigger;

/**
 * A trigger of a DB2 database.
 */
public interface DB2Trigger extends Trigger {
}
