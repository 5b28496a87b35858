package com.ibm.debug.spd.internal.diagnose.impl;

import com.ibm.datatools.core.status.ui.dialogs.debugger.DiagnoseMessageHandler;
import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.internal.core.ErrorMessage;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SessionManagerWrapper;
import com.ibm.debug.spd.internal.core.SessionManagerWrapperForBuiltinMgr;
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
 * Diagnoses the session manager on the server first, then the built-in session manager.
 * The results and suggestions are collected as message keys.
 */
public class ServerSMGRDiagnoseWorker implements IDiagnoseWorker {
	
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
		final SessionManagerWrapperForServerMgr smgrserver = new SessionManagerWrapperForServerMgr("smgrServer", conInfo);
		// Step seven pings through this wrapper rather than the smgrw passed in.
		final SessionManagerWrapperForBuiltinMgr buildinSmgr = new SessionManagerWrapperForBuiltinMgr("buildinSmgr", conInfo);
		final int buildinSMGRPort = PingUtils.getPort("SPDPreferences.builtinSessionManagerPort");
		final int serverSMGRPort = PingUtils.getPort("SPDPreferences.serverSessionManagerPort");
		// Ordered to match the steps described in the class comment: server checks first, then the
		// built-in checks.
		IRunnableWithProgress pro = new IRunnableWithProgress(){
			public final synchronized void run(IProgressMonitor monitor) throws InvocationTargetException,
					InterruptedException {
				// The steps below report seven units of this total; done() closes the task when
				// they finish.
				final int workload = 10;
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
				
				/** Step Two: attempt to start the session manager on the server **/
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
				
				if(monitor.isCanceled()){
					monitor.done();
					return;
				}
				
				/** Step Three: acts as a SMGR client, attempt to connect with SMGR server's port **/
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
				
				/**Step Four:  acts as a SMGR client, attempt to ping remote standalone session manager */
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
				// The positive server summary is added only when the start, connect and ping all
				// passed.
				if(connToSMGRServerResult == 0 && connToSMGRClientResult == 1 && startsmgr_rc == 1){
					//the session manager on the server works in this environment
					suggestions.add("BUILDIN_SMGR_S_TOTAL_1");
				}
				
				// A cancel here keeps the server results and skips every built-in check.
				if(monitor.isCanceled()){
					monitor.done();
					return;
				}
				
				/**Step Five: Attempt to start built-in session manager on local PC*/
				/*
				 * The built-in session manager is checked in the below sequence:
				 * 1. attempt to start built-in session manager on local.
				 * 2. acts as a SMGR client, attempt to connect with built-in session manager.
				 * 3. acts as a SMGR client, run pingSessionManager method to ping built-in session manager.
				 */
				monitor.worked(1);
				monitor.subTask(SPDMessages.startBuildinSMGR);
				DiagnoseSessionManager dsm = new DiagnoseSessionManager(buildinSMGRPort);
				// 1 means started here and 2 means one was already running; both pass, any other
				// value fails.
				int startBuildinSMGR_rc = PingUtils.startBuildinSMGR(dsm, buildinSMGRPort);
				SPDUtils.logText("PingUtils.startBuildinSMGR : " + startBuildinSMGR_rc);
				if(startBuildinSMGR_rc == 1 || startBuildinSMGR_rc == 2){
					results.add("STANDALONE_SMGR_P_3");
				}
				else{
					results.add("STANDALONE_SMGR_F_3");
					suggestions.add("STANDALONE_SMGR_S_3");
					DiagnoseMessageHandler.putBindString("STANDALONE_SMGR_S_3", new String[]{String.valueOf(buildinSMGRPort)});
				}
				
				if(monitor.isCanceled()){
					if(startBuildinSMGR_rc == 1) PingUtils.stopBuildinSMGR(dsm, buildinSMGRPort);
					monitor.done();
					return;
				}
				
				/**Step Six: Attempt to connect with built-in session manager as client*/
				monitor.worked(1);
				monitor.subTask(SPDMessages.connToBuildinSMGRClient);
				// Starts at 0 so that an UnknownHostException leaves it unequal to 1, which blocks
				// the built-in summary below.
				int conn_buildin_Result = 0;
				try {
					// An UnknownHostException from the local host lookup is recorded as the same
					// failure as a refused connection.
					conn_buildin_Result = PingUtils.connectToServer(InetAddress.getLocalHost().getHostAddress(), buildinSMGRPort);
					SPDUtils.logText("PingUtils.connectToServer, result :" + conn_buildin_Result);
					if(conn_buildin_Result == 1){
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
					if(startBuildinSMGR_rc == 1) PingUtils.stopBuildinSMGR(dsm, buildinSMGRPort);
					monitor.done();
					return;
				}
				
				/**Step Seven: Ping builtin session manager using SMGR client*/
				monitor.worked(1);
				monitor.subTask(SPDMessages.connToBuildinSMGRServer);
				ErrorMessage errorMsg_1 = buildinSmgr.pingSessionManager(monitor);
				SPDUtils.logText("smgrw.pingSessionManager:" + errorMsg_1.getSQLMessage() + " errorMsg.getRc() :" + errorMsg_1.getRc());
				int rc_1 = errorMsg_1.getRc();
				// rc 0 is success; any other value fails and the built-in port is filled into the
				// suggestion.
				if(rc_1 != 0){
					results.add("BUILDIN_SMGR_F_2");
					suggestions.add("BUILDIN_SMGR_S_2");
					DiagnoseMessageHandler.putBindString("BUILDIN_SMGR_S_2", new String[]{String.valueOf(buildinSMGRPort)});
					
				}
				else{
					results.add("BUILDIN_SMGR_P_2");	
				}
				
				/** Step Eight: Stop built-in session manager**/
				if(startBuildinSMGR_rc == 1){
					int stopResult = PingUtils.stopBuildinSMGR(dsm, buildinSMGRPort);
					SPDUtils.logText("Stop Session Manager Result(Expected Result is 0) : " + stopResult);
				}
				else if(startBuildinSMGR_rc == 2){
					SPDUtils.logText("There is already a startup buildin session manager, no need to stop it.");
				}
				// The built-in summary needs all three built-in checks to pass: start (rc 1 or 2),
				// connect, and ping.
				if(startBuildinSMGR_rc == 1 || startBuildinSMGR_rc == 2 ){
					if(conn_buildin_Result == 1 && rc_1 == 0){
					//the built-in session manager works in this environment
						suggestions.add("BUILDIN_SMGR_S_TOTAL_3");
					}
				}
				// A cancel here drops only the overall suggestion; everything collected so far is
				// still returned.
				if(monitor.isCanceled()){
					monitor.done();
					return;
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
		total_results.put("DETECTION_RESULTS", results);
		total_results.put("DETECTION_SUGGESTIONS", suggestions);
		return total_results;
	}

}
