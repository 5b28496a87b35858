// Stand-in for the data tools' Oracle catalog model (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.oracle.catalog;

import org.eclipse.datatools.modelbase.sql.routines.impl.UserDefinedFunctionImpl;

/**
 * A stored function read from an Oracle database's catalog.
 */
public class OracleCatalogFunction extends UserDefinedFunctionImpl {

	public OracleCatalogFunction() {
		super();
	}
}
