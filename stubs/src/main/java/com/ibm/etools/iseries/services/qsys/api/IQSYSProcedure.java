// Stand-in for the IBM i services layer's IQSYSProcedure (outside code, not on any registry): a procedure of a module.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSProcedure {

	String getProcedureName();

	IQSYSModule getParent();
}
