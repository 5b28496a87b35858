// Stand-in for the data tools' DB2 model DB2TriggerImpl (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.impl;

import org.eclipse.datatools.modelbase.sql.tables.impl.TriggerImpl;
import org.eclipse.emf.ecore.EClass;

import com.ibm.db.models.db2.DB2Trigger;

/**
 * A trigger of a DB2 database.
 */
public class DB2TriggerImpl extends TriggerImpl implements DB2Trigger {

	protected DB2TriggerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		DB2ModelFactoryImpl.init();
		return DB2ModelFactoryImpl.triggerClass;
	}
}
