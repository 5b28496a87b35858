// Stand-in for the data tools' DB2 model LUWModule (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.luw;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.Schema;

/**
 * A module of a DB2 for Linux, UNIX and Windows database: a named group of routines in a schema.
 */
public interface LUWModule extends SQLObject {

	Schema getOwningSchema();

	void setOwningSchema(Schema value);
}
