/*
 * Runs three checks in turn under a cancelable progress dialog: it counts the network adapters'
 * IPs, opens a socket to the stand-alone host and port, and then has the wrapper ping the session
 * manager. Each check adds a result key, and each failed check also adds a suggestion key. The
 * anonymous runnable fills the results and suggestions fields, and diagnose returns them in one
 * map under DETECTION_RESULTS and DETECTION_SUGGESTIONS. A cancel between steps skips the later
 * checks, so the lists hold keys only for the steps that ran.
 */
package com.ibm.debug.spd.internal.diagnose.impl;

import com.ibm.datatools.core.status.ui.dialogs.debugger.DiagnoseMessageHandler;
import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.ErrorMessage;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SessionManagerWrapper;
import com.ibm.debug.spd.internal.diagnose.IDiagnoseWorker;
import com.ibm.debug.spd.internal.diagnose.utils.NetworkAdapterDetector;
import com.ibm.debug.spd.internal.diagnose.utils.PingUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

/**
 * Diagnoses the stand-alone session manager named in the preferences: the network adapters, a
 * connection to its host and port, and a ping through the database server. The results and
 * suggestions are collected as message keys.
 */
public class StandaloneSMGRDiagnoseWorker implements IDiagnoseWorker {

	/**
	 * Kept for the worker's lifetime, so a second call to diagnose on the same worker appends to
	 * the keys from the first call and stores the same two lists again.
	 */
	private HashMap<String, List<String>> total_results = new HashMap<String, List<String>>();

	private List<String> results = new ArrayList<String>();

	private List<String> suggestions = new ArrayList<String>();

	public HashMap<String, List<String>> diagnose(final ConnectionInfo conInfo, ClientSessionManager csm, final SessionManagerWrapper smgrw) {
		final String standaloneHost = smgrw.getIP();
		final int standalonePort = PingUtils.getPort("SPDPreferences.standaloneSessionManagerPost");
		IRunnableWithProgress pro = new IRunnableWithProgress() {
			public final synchronized void run(IProgressMonitor monitor) throws InvocationTargetException,
					InterruptedException {
				final int workload = 3;
				monitor.beginTask(SPDMessages.startDiagnose, workload);

				/** Step One: get network adapter information */
				monitor.worked(1);
				monitor.subTask(SPDMessages.diagnoseNetworkTip);
				int networkResult = NetworkAdapterDetector.getNetworkAdapterInfo();
				SPDUtils.logText("NetworkAdapterDetector.getNetworkAdapterInfo: total IPs:" + networkResult);
				// Exactly one IP passes; more than one gives the N_F_2 keys, and zero or a
				// negative count gives the N_F_1 keys.
				if (networkResult == 1) {
					results.add("N_P");
				} else if (networkResult > 1) {
					results.add("N_F_2");
					suggestions.add("N_S_2");
				} else {
					results.add("N_F_1");
					suggestions.add("N_S_1");
				}
				if (monitor.isCanceled()) {
					monitor.done();
					return;
				}

				/** Step Two: acts as a SMGR client, attempt to connect with the stand-alone session manager */
				monitor.worked(1);
				monitor.subTask(SPDMessages.connToStandaloneSMGRClient);
				int connResult = PingUtils.connectToServer(standaloneHost, standalonePort);
				SPDUtils.logText("PingUtils.connectToServer : " + connResult);
				if (connResult == 1) {
					results.add("STANDALONE_SMGR_P_1");
				} else {
					results.add("STANDALONE_SMGR_F_1");
					suggestions.add("STANDALONE_SMGR_S_1");
					// The host and port are bound to the suggestion key, so its message can name
					// the address that was tried.
					DiagnoseMessageHandler.putBindString("STANDALONE_SMGR_S_1", new String[] { standaloneHost, String.valueOf(standalonePort) });
				}
				if (monitor.isCanceled()) {
					monitor.done();
					return;
				}

				/** Step Three: acts as a SMGR client, attempt to ping the stand-alone session manager */
				monitor.worked(1);
				monitor.subTask(SPDMessages.connToSMGRServer);
				// Unlike step two, this goes through the wrapper's own ping, so its behaviour
				// depends on the wrapper subclass; only a return code of 0 counts as a pass.
				ErrorMessage errMsg = smgrw.pingSessionManager(monitor);
				SPDUtils.logText("smgrw.pingSessionManager:" + errMsg.getSQLMessage() + " errMsg.getRc() :" + errMsg.getRc());
				if (errMsg.getRc() == 0) {
					results.add("STANDALONE_SMGR_P_2");
				} else {
					results.add("STANDALONE_SMGR_F_2");
					suggestions.add("STANDALONE_SMGR_S_2");
					DiagnoseMessageHandler.putBindString("STANDALONE_SMGR_S_2", new String[] { standaloneHost, String.valueOf(standalonePort) });
				}
				monitor.done();
			}
		};
		try {
			// Fork true runs the checks off the UI thread, and cancelable true lets the user stop
			// between steps; run returns only when they end, so the lists are complete when they
			// are stored below.
			new ProgressMonitorDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell()).run(true, true, pro);
		} catch (Exception e) {
			// An exception from the dialog is only logged; whatever keys were gathered before it
			// are still returned.
			SPDUtils.logError(e);
		}
		total_results.put("DETECTION_RESULTS", results);
		total_results.put("DETECTION_SUGGESTIONS", suggestions);
		return total_results;
	}
}
