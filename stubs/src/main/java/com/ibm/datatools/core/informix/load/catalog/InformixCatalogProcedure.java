// Stand-in for the data tools' Informix catalog loader: a stored procedure of an Informix database as the catalog loader reads it into the SQL model.
package com.ibm.datatools.core.informix.load.catalog;

import org.eclipse.datatools.modelbase.sql.routines.impl.ProcedureImpl;

public class InformixCatalogProcedure extends ProcedureImpl {
	public InformixCatalogProcedure() {
		super();
	}
}
