/*
 * Contract for a worker that diagnoses one kind of session manager setup from the connection info,
 * client session manager and wrapper, returning lists of strings keyed by string.
 */
package com.ibm.debug.spd.internal.diagnose;

import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.SessionManagerWrapper;

import java.util.HashMap;
import java.util.List;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public interface IDiagnoseWorker {
	
	public HashMap<String, List<String>> diagnose(
			ConnectionInfo conInfo, ClientSessionManager csm, SessionManagerWrapper smgrw);

}
