/*
 * Supplies the SPL debug service's language and type codes and starts a debug run of an Informix
 * catalog procedure or function by opening the run view for it with its resolved connection.
 */
package com.ibm.debug.spd.spl.internal.core;

import com.ibm.datatools.core.informix.load.catalog.InformixCatalogFunction;
import com.ibm.datatools.core.informix.load.catalog.InformixCatalogProcedure;
import com.ibm.datatools.project.dev.util.DatabaseResolver;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.services.IRoutineService;
import com.ibm.debug.spd.spl.Activator;
import com.ibm.debug.spd.spl.internal.actions.DebugSPLRoutine;

import java.util.ArrayList;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

public class SPLRoutineService implements IRoutineService {
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.spd.internal.services.IRoutineService#getRoutineLanguage(java.util.ArrayList)
	 */
	@Override
	public void getRoutineLanguage(ArrayList<String> langList) {
		// A null list is ignored rather than raising an error.
		if (langList != null) {
			langList.add("4");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.spd.internal.services.IRoutineService#getRoutineType(java.util.ArrayList)
	 */
	@Override
	public void getRoutineType(ArrayList<String> typeList) {
		if (typeList != null) {
			// Two type codes are appended in this order, after whatever the list already holds.
			typeList.add("04");
			typeList.add("14");
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.spd.internal.services.IRoutineService#runRoutine(org.eclipse.datatools.modelbase.sql.routines.Routine, com.ibm.debug.spd.internal.core.SPDThread)
	 */
	@Override
	public void runRoutine(Routine routine, SPDThread spdThread) {
		
		Object o = null;

		// Only Informix catalog procedures and functions are handled; any other routine leaves o
		// null, and the method returns without doing anything.
		if ( routine instanceof InformixCatalogProcedure ) {
			o = (InformixCatalogProcedure) routine;
		} else if ( routine instanceof InformixCatalogFunction ){
			o = (InformixCatalogFunction) routine;
		}
		
		if( o != null ){

			// The connection is resolved from the catalog object itself before the run view is
			// opened.
			ConnectionInfo dbCon = DatabaseResolver.determineConnectionInfo((SQLObject) o);
			
			DebugSPLRoutine runRt = new DebugSPLRoutine(spdThread);
			runRt.setConnectionInfo(dbCon);
			runRt.showRunView(Activator.getDefault().getShell(), (Routine)o);
			
		}
		
		
	}
}
