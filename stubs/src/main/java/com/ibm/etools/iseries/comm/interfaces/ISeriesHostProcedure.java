// Stand-in for the IBM i communications layer's ISeriesHostProcedure (outside code, not on any registry): a procedure
// of a module as the host lists it.
package com.ibm.etools.iseries.comm.interfaces;

public class ISeriesHostProcedure implements ISeriesHostProcedureBasic {

	private String procedureName;
	private int procedureType;
	private boolean exportedFromServiceProgram;
	private String moduleLibraryName;
	private String moduleName;

	public String getProcedureName() { return procedureName; }

	public void setProcedureName(String name) { procedureName = name; }

	public int getProcedureType() { return procedureType; }

	public void setProcedureType(int type) { procedureType = type; }

	public boolean getIfExportedFromServiceProgram() { return exportedFromServiceProgram; }

	public void setIfExportedFromServiceProgram(boolean exported) { exportedFromServiceProgram = exported; }

	public String getModuleLibraryName() { return moduleLibraryName; }

	public void setModuleLibraryName(String name) { moduleLibraryName = name; }

	public String getModuleName() { return moduleName; }

	public void setModuleName(String name) { moduleName = name; }

	@Override
	public String toString() { return procedureName; }
}
