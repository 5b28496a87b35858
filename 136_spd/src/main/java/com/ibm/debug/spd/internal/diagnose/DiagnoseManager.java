/*
 * Chooses a diagnose worker that matches the kind of session manager wrapper it is given and hands
 * the diagnosis to that worker, returning the worker's map of string keys to string lists. One
 * lazily created instance keeps the worker chosen by the latest call in a field, and each call
 * that has a wrapper replaces it.
 */
package com.ibm.debug.spd.internal.diagnose;

import com.ibm.datatools.core.status.ui.exceptionHandler.debugger.SessionManagerException;
import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SessionManagerWrapper;
import com.ibm.debug.spd.internal.core.SessionManagerWrapperForBuiltinMgr;
import com.ibm.debug.spd.internal.core.SessionManagerWrapperForServerMgr;
import com.ibm.debug.spd.internal.core.SessionManagerWrapperForStandaloneMgr;
import com.ibm.debug.spd.internal.diagnose.impl.BuildInSMGRDiagnoseWorker;
import com.ibm.debug.spd.internal.diagnose.impl.ServerSMGRDiagnoseWorker;
import com.ibm.debug.spd.internal.diagnose.impl.StandaloneSMGRDiagnoseWorker;

import java.util.HashMap;
import java.util.List;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * Client diagnose manager class
 * 
 */
public class DiagnoseManager {
	private static DiagnoseManager manager;
	private IDiagnoseWorker diagnoseWorker;

	/**
	 * Constructor
	 */
	private DiagnoseManager() {

	}

	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static DiagnoseManager getInstance() {
		if (manager == null) {
			manager = new DiagnoseManager();
		}
		return manager;
	}

	/**
	 * Database should be connected before calling this method.
	 */
	public HashMap<String, List<String>> diagnose(ConnectionInfo conInfo,
			ClientSessionManager csm, SessionManagerWrapper smgrw) {
		// Stays null when no wrapper is given, so callers get null rather than an empty map in
		// that case.
		HashMap<String, List<String>> result = null;
		if (smgrw != null) {
			// The wrapper's port is refreshed before any worker is chosen or run.
			smgrw.updatePort();
			//check which mode it is
			if (smgrw instanceof SessionManagerWrapperForBuiltinMgr) {
				// The worker type follows the wrapper's runtime class, with separate workers for
				// builtin, standalone and server session managers.
				diagnoseWorker = new BuildInSMGRDiagnoseWorker();
			} else if (smgrw instanceof SessionManagerWrapperForStandaloneMgr) {
				diagnoseWorker = new StandaloneSMGRDiagnoseWorker();
			} else if (smgrw instanceof SessionManagerWrapperForServerMgr) {
				diagnoseWorker = new ServerSMGRDiagnoseWorker();
			}
			result = diagnoseWorker.diagnose(conInfo, csm, smgrw);
		} else {
			// The code -10000 only travels inside the logged exception; nothing is thrown to the
			// caller, who just receives null.
			SessionManagerException sme = new SessionManagerException(-10000);
			SPDUtils.logError("Session Manager is null", sme);
		}
		return result;
	}

}
