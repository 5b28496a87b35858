/*
 * Host module whose procedure list is read from the object subsystem in its remote object context,
 * keyed by library and module name. Each procedure the subsystem returns is copied into a new
 * QSYSRemoteProcedure that points back to this module and shares its context.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.comm.interfaces.ISeriesHostProcedure;
import com.ibm.etools.iseries.services.qsys.api.IQSYSModule;

import java.util.List;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class represents a host module.
 */
public class QSYSRemoteModule extends QSYSRemoteObject implements IQSYSModule {
	static public String copyright = "© Copyright Example Vendor 2008."; 
	
	public QSYSRemoteModule() {
		super();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSModule#getModuleLibraryName()
	 */
	public String getModuleLibraryName() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSModule#isDebuggable()
	 */
	public boolean isDebuggable() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSModule#getLanguageID()
	 */
	public int getLanguageID() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSModule#setProcedureList(List)
	 */
	public void setProcedureList(List procedureList) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSModule#setDebuggable(boolean)
	 */
	public void setDebuggable(boolean debuggable) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSModule#setLanguageID(int)
	 */
	public void setLanguageID(int langID) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSModule#setModuleLibraryName(String)
	 */
	public void setModuleLibraryName(String name) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSModule#getProcedureList()
	 */
	public Object[] getProcedureList() throws SystemMessageException {
		// The library and name together identify the module to the subsystem.
		List<ISeriesHostProcedure> procedureList = this.getRemoteObjectContext().getObjectSubsystem().listProceduresInModule(this.getLibrary(), this.getName());
		// A null or empty list gives an empty array, never null.
		if ((procedureList == null) || (procedureList.size() == 0)) {
			return new Object[0];
		}
		
		// Results keep the order of the subsystem's list, with one element per procedure.
		int size = procedureList.size();
		Object[] results = new Object[size];
		for (int i = 0; i < size; i++) {
			ISeriesHostProcedure thisProcedure = procedureList.get(i);
			QSYSRemoteProcedure procedure = new QSYSRemoteProcedure();
			// Copies five fields: the name, the type, the exported-from-service-program flag, the
			// module library and the module name.
			procedure.setProcedureName(thisProcedure.getProcedureName());
			procedure.setProcedureType(thisProcedure.getProcedureType());
			procedure.setIfExportedFromServiceProgram(thisProcedure.getIfExportedFromServiceProgram());
			procedure.setModuleLibraryName(thisProcedure.getModuleLibraryName());
			procedure.setModuleName(thisProcedure.getModuleName());
			
			// The parent and context let each procedure reach the same subsystem that this module
			// uses.
			procedure.setParent(this);
			procedure.setRemoteObjectContext(this.getRemoteObjectContext());
			
			results[i] = procedure;
		}
		
		// The array's runtime type is Object[], not QSYSRemoteProcedure[], so callers must cast
		// each element.
		return results;
	}
}
