package com.ibm.debug.spd.internal.diagnose.impl;

import com.ibm.datatools.core.status.ui.dialogs.debugger.DiagnoseMessageHandler;
import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.internal.core.ErrorMessage;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SessionManagerWrapper;
import com.ibm.debug.spd.internal.core.SessionManagerWrapperForServerMgr;
import com.ibm.debug.spd.internal.diagnose.DiagnoseSessionManager;
import com.ibm.debug.spd.internal.diagnose.IDiagnoseWorker;
import com.ibm.debug.spd.internal.diagnose.utils.NetworkAdapterDetector;
import com.ibm.debug.spd.internal.diagnose.utils.PingUtils;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

/**
 * Diagnoses the built-in session manager first, then the session manager on the server.
 * The results and suggestions are collected as message keys.
 */
public class BuildInSMGRDiagnoseWorker implements IDiagnoseWorker {
	
	/**
	 * Not cleared between calls, so a second diagnose on the same instance appends to the same
	 * lists and map.
	 */
	private HashMap<String, List<String>> total_results = new HashMap<String, List<String>>();
	
	private List<String> results = new ArrayList<String>();
	
	private List<String> suggestions = new ArrayList<String>();
	
	/**
	 * Runs the diagnosing steps in a progress dialog and returns the collected
	 * results and suggestions. A built-in session manager started here is stopped again.
	 */
	public HashMap<String, List<String>> diagnose(final ConnectionInfo conInfo, ClientSessionManager csm, SessionManagerWrapper smgrw){
		// Created outside the runnable so the anonymous class can use it; it pings the server
		// session manager in step eight.
		final SessionManagerWrapperForServerMgr smgrserver = new SessionManagerWrapperForServerMgr("smgrServer", conInfo);
		
		final int buildinSMGRPort = PingUtils.getPort("SPDPreferences.builtinSessionManagerPort");
		final int serverSMGRPort = PingUtils.getPort("SPDPreferences.serverSessionManagerPort");
		IRunnableWithProgress pro = new IRunnableWithProgress(){
			// Ordered to match the steps described in the class comment: built-in checks first,
			// then the server checks.
			public final synchronized void run(IProgressMonitor monitor) throws InvocationTargetException,
					InterruptedException {
				// Equals the seven worked(1) calls below; step five reports no work.
				final int workload = 7;
				monitor.beginTask(SPDMessages.startDiagnose, workload);
				
				/**Step One: get network Adpater information */
				monitor.worked(1);
				monitor.subTask(SPDMessages.diagnoseNetworkTip);
				// The value is read as a count of addresses: exactly 1 passes, more than 1 is one
				// failure, 0 or below is another.
				int networkResult = NetworkAdapterDetector.getNetworkAdapterInfo();
				SPDUtils.logText("NetworkAdapterDetector.getNetworkAdapterInfo: total IPs:" + networkResult);
				
				if(networkResult == 1){
					results.add("N_P");
				}else if(networkResult > 1){
					results.add("N_F_2");
					suggestions.add("N_S_2");
				}else{ //no IP address has been found
					results.add("N_F_1");
					suggestions.add("N_S_1");
				}
				
				// Returning here still hands back the entries collected so far, because diagnose
				// adds the lists to the map after the dialog ends.
				if(monitor.isCanceled()){
					monitor.done();
					return;
				}
				
				/**Step Two: Attempt to start built-in session manager*/
				/*
				 * The items are checked in the below sequence:
				 * 1. attempt to start built-in session manager on local.
				 * 2. acts as a SMGR client, attempt to connect with built-in session manager.
				 * 3. acts as a SMGR client, run pingSessionManager method to ping built-in session manager.
				 * 4. stop buildin session manager if it was started here.
				 * 5. attempt to start stand alone session manager on the server.
				 * 6. acts as a SMGR client, attempt to connect with remote standalone session manager.
				 * 7. acts as a SMGR client, attempt to ping standalone session manager by running pingSessionManager
				 */
				monitor.worked(1);
				monitor.subTask(SPDMessages.startBuildinSMGR);
				DiagnoseSessionManager dsm = new DiagnoseSessionManager(buildinSMGRPort);
				// 1 means started here and 2 means one was already running (see step five); both
				// pass, any other value fails.
				int startBuildinSMGR_rc = PingUtils.startBuildinSMGR(dsm, buildinSMGRPort);
				SPDUtils.logText("PingUtils.startBuildinSMGR : " + startBuildinSMGR_rc);
				if(startBuildinSMGR_rc == 1 || startBuildinSMGR_rc == 2){
					results.add("STANDALONE_SMGR_P_3");
				}
				else{
					results.add("STANDALONE_SMGR_F_3");
					suggestions.add("STANDALONE_SMGR_S_3");
					// Fills the built-in port into the text of this suggestion key.
					DiagnoseMessageHandler.putBindString("STANDALONE_SMGR_S_3", new String[]{String.valueOf(buildinSMGRPort)});
				}
				
				if(monitor.isCanceled()){
					if(startBuildinSMGR_rc == 1){ PingUtils.stopBuildinSMGR(dsm, buildinSMGRPort); }
					monitor.done();
					return;
				}
				
				/**Step Three: Attempt to connect with built-in session manager as client*/
				monitor.worked(1);
				monitor.subTask(SPDMessages.connToBuildinSMGRClient);
				try {
					// Uses the local host address; an UnknownHostException is recorded as the same
					// failure as a refused connection.
					int smgrResult = PingUtils.connectToServer(InetAddress.getLocalHost().getHostAddress(), buildinSMGRPort);
					SPDUtils.logText("PingUtils.connectToServer, result :" + smgrResult);
					if(smgrResult == 1){
						results.add("BUILDIN_SMGR_P_1");
					}
					else {
						results.add("BUILDIN_SMGR_F_1");
						suggestions.add("BUILDIN_SMGR_S_1");
						DiagnoseMessageHandler.putBindString("BUILDIN_SMGR_S_1", new String[]{String.valueOf(buildinSMGRPort)});
					}
				} catch (UnknownHostException e) {
					SPDUtils.logError(e);
					results.add("BUILDIN_SMGR_F_1");
					suggestions.add("BUILDIN_SMGR_S_1");
					DiagnoseMessageHandler.putBindString("BUILDIN_SMGR_S_1", new String[]{String.valueOf(buildinSMGRPort)});
				}
				
				if(monitor.isCanceled()){
					if(startBuildinSMGR_rc == 1){ PingUtils.stopBuildinSMGR(dsm, buildinSMGRPort); }
					monitor.done();
					return;
				}
				
				/**Step Four: Ping builtin session manager using SMGR client*/
				monitor.worked(1);
				monitor.subTask(SPDMessages.connToBuildinSMGRServer);
				// Pings through the wrapper passed in by the caller, so smgrw must not be null; rc
				// 0 is success.
				ErrorMessage errorMsg = smgrw.pingSessionManager(monitor);
				SPDUtils.logText("smgrw.pingSessionManager:" + errorMsg.getSQLMessage() + " errorMsg.getRc() :" + errorMsg.getRc());
				int rc = errorMsg.getRc();
				if(rc != 0){
					results.add("BUILDIN_SMGR_F_2");
					suggestions.add("BUILDIN_SMGR_S_2");
					DiagnoseMessageHandler.putBindString("BUILDIN_SMGR_S_2", new String[]{String.valueOf(buildinSMGRPort)});
					
				}
				else{
					results.add("BUILDIN_SMGR_P_2");	
				}
				
				/** Step Five: Stop built-in session manager**/
				if(startBuildinSMGR_rc == 1){
					int stopResult = PingUtils.stopBuildinSMGR(dsm, buildinSMGRPort);
					SPDUtils.logText("Stop Session Manager Result(Expected Result is 0) : " + stopResult);
				}
				else if(startBuildinSMGR_rc == 2){
					SPDUtils.logText("There is already a startup buildin session manager, no need to stop it.");
				}
				
				/** Step Six: try to start standalone session manager **/
				if(monitor.isCanceled()){
					monitor.done();
					return;
				}
				monitor.worked(1);
				monitor.subTask(SPDMessages.startSMGROnServer);
				// Only rc 1 counts as a pass; the server port is filled into the failure
				// suggestion.
				int startsmgr_rc = PingUtils.startSMGROnServer(conInfo, serverSMGRPort);
				SPDUtils.logText("PingUtils.startSMGROnServer : " + startsmgr_rc);
				if(startsmgr_rc == 1){
					results.add("BUILDIN_SMGR_P_3");
				}
				else{
					results.add("BUILDIN_SMGR_F_3");
					suggestions.add("BUILDIN_SMGR_S_3");
					DiagnoseMessageHandler.putBindString("BUILDIN_SMGR_S_3", new String[]{String.valueOf(serverSMGRPort)});
				}
				
				/** Step Seven: acts as a SMGR client, attempt to connect with SMGR server's port **/
				if(monitor.isCanceled()){
					monitor.done();
					return;
				}
				monitor.worked(1);
				monitor.subTask(SPDMessages.connToSMGRClient);
				String sqlService = DB2ToolingUtils.getHostIPfromConnectionInfo(conInfo);
				// Connects to the host taken from the connection info, on the server port read
				// again from preferences.
				int connToSMGRClientResult = PingUtils.connectToServer(sqlService, PingUtils.getPort("SPDPreferences.serverSessionManagerPort"));
				SPDUtils.logText("PingUtils.connectToServer : " + connToSMGRClientResult);
				if(connToSMGRClientResult == 1){
					results.add("BUILDIN_SMGR_P_4");
				}
				else{
					results.add("BUILDIN_SMGR_F_4");
					suggestions.add("BUILDIN_SMGR_S_4");
					DiagnoseMessageHandler.putBindString("BUILDIN_SMGR_S_4", new String[]{String.valueOf(serverSMGRPort)});
				}
				
				/** Step Eight: acts as a SMGR client, attempt to ping remote standalone session manager */
				if(monitor.isCanceled()){
					monitor.done();
					return;
				}
				monitor.worked(1);
				monitor.subTask(SPDMessages.connToSMGRServer);
				ErrorMessage errMsg = smgrserver.pingSessionManager(monitor);
				SPDUtils.logText("smgrserver.pingSessionManager:" + errMsg.getSQLMessage() + " errMsg.getRc() :" + errMsg.getRc());
				int connToSMGRServerResult = errMsg.getRc();
				if(connToSMGRServerResult == 0){
					results.add("BUILDIN_SMGR_P_5");
				}
				else{
					results.add("BUILDIN_SMGR_F_5");
					suggestions.add("BUILDIN_SMGR_S_5");
					DiagnoseMessageHandler.putBindString("BUILDIN_SMGR_S_5", new String[]{String.valueOf(serverSMGRPort)});
				}
				// The positive summary is added only when the start, connect and ping of the
				// server manager all passed.
				if(connToSMGRServerResult == 0 && connToSMGRClientResult == 1 && startsmgr_rc == 1){
					//the session manager on the server works in this environment
					suggestions.add("BUILDIN_SMGR_S_TOTAL_1");
				}
				//set the overall suggestion
				suggestions.add("BUILDIN_SMGR_S_TOTAL_2");
				//Finish diagnosing
				monitor.done();
			}
		};
		try {
			// run(true, true, ...) runs the steps off the UI thread and allows cancel; the call
			// blocks until they finish.
			new ProgressMonitorDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell()).run(true, true, pro);
		}catch (Exception e) {
			// Errors are only logged, so the caller still gets whatever results were collected
			// before the failure.
			SPDUtils.logError(e);
		}
		// The map holds the field lists themselves, and later calls add to these same lists.
		total_results.put("DETECTION_RESULTS", results);
		total_results.put("DETECTION_SUGGESTIONS", suggestions);
		return total_results;
	}

}
