// Stand-in for the data tools' DB2 model DB2ModelFactory (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import com.ibm.db.models.db2.impl.DB2ModelFactoryImpl;

/**
 * Creates the objects of the DB2 model.
 */
public interface DB2ModelFactory {

	DB2ModelFactory eINSTANCE = DB2ModelFactoryImpl.init();

	DB2Procedure createDB2Procedure();

	DB2UserDefinedFunction createDB2UserDefinedFunction();

	DB2Trigger createDB2Trigger();

	DB2Source createDB2Source();

	DB2ExtendedOptions createDB2ExtendedOptions();

	DB2JavaOptions createDB2JavaOptions();

	DB2ProcedureDeploy createDB2ProcedureDeploy();

	DB2RoutineExtension createDB2RoutineExtension();
}
