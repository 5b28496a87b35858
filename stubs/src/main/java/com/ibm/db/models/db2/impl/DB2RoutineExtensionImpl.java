// Stand-in for the data tools' DB2 model DB2RoutineExtensionImpl (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

import com.ibm.db.models.db2.DB2RoutineExtension;

public class DB2RoutineExtensionImpl extends EObjectImpl implements DB2RoutineExtension {

	protected DB2RoutineExtensionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		DB2ModelFactoryImpl.init();
		return DB2ModelFactoryImpl.routineExtensionClass;
	}
}
