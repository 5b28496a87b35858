/*
 * Supplies fixed SPL routine codes to the debugger and starts a debug run of an Informix routine.
 * The two get methods append codes to a list owned by the caller and do nothing when the list is
 * null. runRoutine accepts a catalog procedure or a catalog function, resolves its database
 * connection, and shows a run view on the plugin's shell through a DebugSPLRoutine bound to the
 * given thread. Any other routine is ignored.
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

	
	public void getRoutineLanguage(ArrayList<String> langList) {
		// Nothing is checked before adding, so two calls on the same list leave the code in it
		// twice.
		if (langList != null) langList.add("4"); //$NON-NLS-1$
	}

	public void getRoutineType(ArrayList<String> typeList) {

		if (typeList != null) {
			// Both type codes are appended in this order after any entries already in the list.
			typeList.add("04"); //$NON-NLS-1$
			typeList.add("14"); //$NON-NLS-1$
		}
	}

	public void runRoutine(Routine routine, SPDThread spdThread) {
		InformixCatalogProcedure isc = null;
		InformixCatalogFunction infc = null;
		Object obj = null;
		if (routine instanceof InformixCatalogProcedure)
		{
			isc = (InformixCatalogProcedure) routine;
			obj = isc;
		}
		else if (routine instanceof InformixCatalogFunction)
		{
			infc = (InformixCatalogFunction) routine;
			obj = infc;
		}
		
		// obj stays null for null or any other Routine type, and then no connection is resolved
		// and no view is shown.
		if (obj != null)
		{
			// The connection comes from the catalog object that was matched above.
			ConnectionInfo dbCon = DatabaseResolver.determineConnectionInfo((SQLObject) obj);
			
			DebugSPLRoutine runRt = new DebugSPLRoutine(spdThread);
			// The connection is set on the action before showRunView is called for the routine.
			runRt.setConnectionInfo(dbCon);
			runRt.showRunView( Activator.getDefault().getShell(), routine);
			
		}
	}
}
