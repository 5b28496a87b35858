// Stand-in for the data tools' Informix catalog loader: a user-defined function of an Informix database as the catalog loader reads it into the SQL model.
package com.ibm.datatools.core.informix.load.catalog;

import org.eclipse.datatools.modelbase.sql.routines.impl.UserDefinedFunctionImpl;

public class InformixCatalogFunction extends UserDefinedFunctionImpl {
	public InformixCatalogFunction() {
		super();
	}
}
