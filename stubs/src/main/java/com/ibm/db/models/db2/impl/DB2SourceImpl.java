// Stand-in for the data tools' DB2 model DB2SourceImpl (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2.impl;

import org.eclipse.datatools.modelbase.sql.routines.impl.SourceImpl;
import org.eclipse.emf.ecore.EClass;

import com.ibm.db.models.db2.DB2Source;

/**
 * The source text of a DB2 routine.
 */
public class DB2SourceImpl extends SourceImpl implements DB2Source {

	protected DB2SourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		DB2ModelFactoryImpl.init();
		return DB2ModelFactoryImpl.sourceClass;
	}
}
