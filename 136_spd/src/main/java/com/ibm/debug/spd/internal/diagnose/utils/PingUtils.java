package com.ibm.debug.spd.internal.diagnose.utils;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.StoredProcedureDebugger;
import com.ibm.debug.spd.internal.diagnose.DiagnoseSessionManager;
import com.ibm.debug.spd.internal.psmd.ClientUtility;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.jface.preference.IPreferenceStore;

public class PingUtils {
	
	private static int TIME_OUT = 30000; 	
	
	/**
	 * Probes whether something accepts TCP connections on IP:port by opening and then closing a
	 * socket. Returns SUCCESS (1) or FAILED (0). There is no explicit connect timeout.
	 */
	public static int connectToServer(String IP, int port){
		java.net.Socket fSMSocket = null;
		int result = 0;
		try {
			fSMSocket = new java.net.Socket(IP, port);
			result = SUCCESS;
		} catch (IOException e) {
			SPDUtils.logError(e);
			SPDUtils.logText("ERROR: Cannot create TCP connection to the server:\n" + java.util.Arrays.toString(e.getStackTrace()));
			result = FAILED;
		} 
		if (fSMSocket != null) {
			try{
				fSMSocket.close();
			}
			catch (IOException e) {
				SPDUtils.logError(e);
			}
		}
		return result;

	}
	
	 public static int startSMGROnServer(ConnectionInfo connectionInfo, int port){

			Connection con = null;
			int rc = 0;

			// The shared connection is not closed here.
			con = connectionInfo.getSharedConnection(); 
			
			try {
				rc  = ClientUtility.dbg_RunSessionManager(con, port, TIME_OUT);
			} catch (SQLException e) {
				SPDUtils.logError(e);
				// Any exception, SQL or not, is logged and reported as -9903.
				return -9903;
			} catch (Exception e) {
				SPDUtils.logError(e);
				return -9903;
			}
			
			return rc;
	 }
	 
	 // After start the buildin session manager, there are 3 possible statuses
	 // 1. Build-in session manager is down because of debug port reuse error
	 // 2. Build-in session manager start successfully.
	 // 3. There is a out session manager is working already based on the configuration.
	 public static int startBuildinSMGR(DiagnoseSessionManager dsm, int port){
			String localIP = getLocalIP();
			int result = FAILED;
			if(localIP == null){
				SPDUtils.logText("Error: There is no localIP, getLocalIP() returns null");
				result = FAILED;
			}
			else{
				result = PingUtils.connectToServer(localIP, port);
				if(result == SUCCESS){
					SPDUtils.logText("There is already a startup session manager.");
					result = SUCCESS_NOT_STOP_SMGR;
				}
				else{
					Thread fSessionManagerThread = new Thread(dsm, "Session Manager");
					fSessionManagerThread.start();
					
					try {
						// Gives the new thread time to bind the port before the probe; on
						// interrupt the probe runs early.
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e) {
						SPDUtils.logError(e);
					}
					
					// If the port has been taken by other application or the other application has taken the debug port, starting the build-in debugger smgr will not be successful.
					result = PingUtils.connectToServer(localIP, port);
				}	
			}
			
			return result;
	 }
	 
	 // Stop the only one possible session manager belongs to this "dsm"
	 public static int stopBuildinSMGR(DiagnoseSessionManager dsm, int port){
			String localIP = getLocalIP();
			int result = SUCCESS;
			if(localIP == null){
				SPDUtils.logText("Error: There is no localIP, getLocalIP() returns null");
				result = SUCCESS;
			}
			else{
				try {
					int i = 0;
					while(i <= 2){
						dsm.setMustExit(true);
						Thread.sleep(1 * 1000);
						result = PingUtils.connectToServer(localIP, port);
						if(result == FAILED){
							break;
						}
						i++;
					}
				}
				catch (InterruptedException e) {
					SPDUtils.logError(e);
				}
			}
			return result;
	 }
	 
	 /**
	  * Get the session manager port
	  * @return
	  */
		public static int getPort(String SMGRType){
			// An unset key yields the store's default value.
			IPreferenceStore preferenceStore = (StoredProcedureDebugger.getDefault()).getPreferenceStore();
			return preferenceStore.getInt(SMGRType);
		}
		
		/**
		 * Get the IP address, the session manager is listening on
		 * @return
		 */
		public static String getIP(String IPType){
			IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();
			return preferenceStore.getString(IPType);
		}
		
		/**
		 * Get the local IP address. Here, local IP address means the host that SD plugin is running.
		 * @return Local IP String
		 */
		public static String getLocalIP(){
			// Returns null only when the local host cannot be resolved.
			String resultIP = null;
			InetAddress address = null;
			try {
				address = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				SPDUtils.logError(e);
				return null;
			}
			if(address != null)
				resultIP = address.getHostAddress();
			return resultIP;
		}
		
		/**
		 * Codes returned by connectToServer and startBuildinSMGR. From stopBuildinSMGR, FAILED
		 * means the port is no longer served.
		 */
		private static int SUCCESS = 1;
		private static int FAILED = 0;
		private static int SUCCESS_NOT_STOP_SMGR = 2;
}
