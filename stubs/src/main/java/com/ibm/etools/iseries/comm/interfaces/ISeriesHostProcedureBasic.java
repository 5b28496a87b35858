// Stand-in for the IBM i communications layer's ISeriesHostProcedureBasic (outside code, not on any registry): the
// basic facts of a procedure of a module as the host lists it.
package com.ibm.etools.iseries.comm.interfaces;

public interface ISeriesHostProcedureBasic {

	String getProcedureName();

	boolean getIfExportedFromServiceProgram();
}
