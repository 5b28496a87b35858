// Stand-in for the data tools' DB2 model DB2ProcedureDeployImpl (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

import com.ibm.db.models.db2.DB2ProcedureDeploy;

public class DB2ProcedureDeployImpl extends EObjectImpl implements DB2ProcedureDeploy {

	protected DB2ProcedureDeployImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		DB2ModelFactoryImpl.init();
		return DB2ModelFactoryImpl.deployClass;
	}
}
