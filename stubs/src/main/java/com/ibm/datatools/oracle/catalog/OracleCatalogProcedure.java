// Stand-in for the data tools' Oracle catalog model (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.oracle.catalog;

import org.eclipse.datatools.modelbase.sql.routines.impl.ProcedureImpl;

/**
 * A stored procedure read from an Oracle database's catalog.
 */
public class OracleCatalogProcedure extends ProcedureImpl {

	public OracleCatalogProcedure() {
		super();
	}
}
