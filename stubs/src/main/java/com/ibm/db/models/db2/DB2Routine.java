// Stand-in for the data tools' DB2 model DB2Routine (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.emf.common.util.EList;

/**
 * A routine (procedure or function) of a DB2 database.
 */
public interface DB2Routine extends Routine {

	/** @return the routine's build options (the first one is the one in use) */
	EList<DB2ExtendedOptions> getExtendedOptions();

	/** @return the tool-specific extensions kept with the routine */
	EList<DB2RoutineExtension> getRoutineExtensions();

	/** @return the dialect the routine's source is written in; SQL PL unless set */
	SourceDialect getDialect();

	void setDialect(SourceDialect value);
}
