package com.ibm.debug.spd.internal.core;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.debug.spd.internal.psmd.PSMDNode;
import com.ibm.debug.spd.internal.psmd.ReportParser;

import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * Asks the database server, through its ping procedure, whether a session or port manager answers
 * at the given address and port. The reply's rc and message become the error message, and the
 * reply's protocol version the manager's PSMD version. rc -20 means the reply was empty, -200 that
 * it had no status node, -9902 that no connection could be had or the call failed.
 */
public class ManagerPinger implements Runnable {

	private ConnectionInfo fConnectionInfo;
	private String fSpId;
	private String fIp;
	private int fPort;
	private ErrorMessage fErrorMessage = new ErrorMessage(SPDDebugConstants.ERROR_UNKNOWN_EXCEPTION);
	private String fPsmdVersion;

	public ManagerPinger(ConnectionInfo routerCon, String spId, String ip, int port) {
		fConnectionInfo = routerCon;
		fSpId = spId;
		fIp = ip;
		fPort = port;
	}

	public void run() {
		try {
			Connection con = fConnectionInfo.getSharedConnection();
			if (con == null) {
				IConnectionProfile profile = fConnectionInfo.getConnectionProfile();
				ConnectionInfo conInfo = ConnectionProfileUtility.getConnectionInfo(profile, true);
				if (conInfo != null)
					con = conInfo.getSharedConnection();
			}
			if (con == null) {
				SPDUtils.logText("ManagerPinger: no connection to " + fConnectionInfo.getName()); //$NON-NLS-1$
				fErrorMessage = new ErrorMessage(SPDDebugConstants.ERROR_UNKNOWN_EXCEPTION);
				return;
			}
			con = DB2ToolingUtils.getDelegatedConnection(con);

			CallableStatement stmt = con.prepareCall(fSpId);
			try {
			stmt.setString(1, fIp);
			stmt.setInt(2, fPort);
			stmt.registerOutParameter(3, java.sql.Types.BLOB);
			stmt.execute();

			Blob rep = stmt.getBlob(3);
			int length = rep == null ? 0 : (int) rep.length();
			if (length <= 0) {
				SPDUtils.logText(fSpId + " had zero length reply."); //$NON-NLS-1$
				fErrorMessage = new ErrorMessage(-20);
				return;
			}
			String reply = new String(rep.getBytes(1, length), "UTF-8"); //$NON-NLS-1$
			ReportParser parser = new ReportParser();
			parser.parse(reply);
			PSMDNode node = parser.getNode();
			if (node == null || node.getFirstNode() == null) {
				fErrorMessage = new ErrorMessage(-200);
				return;
			}
			fPsmdVersion = node.getVersion();
			node = node.getFirstNode();
			SPDUtils.logText(fSpId + " -- rc: " + node.getRc() + ", msg: " + node.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			fErrorMessage = new ErrorMessage(node.getRc(), 0, node.getMessage());
			} finally {
				try {
					stmt.close();
				} catch (SQLException ce) {
					SPDUtils.logError(ce);
				}
			}
		} catch (SQLException e) {
			SPDUtils.logError(e);
			fErrorMessage = new ErrorMessage(SPDDebugConstants.ERROR_UNKNOWN_EXCEPTION, e.getErrorCode(), e.getMessage());
		} catch (Exception e) {
			SPDUtils.logError(e);
			fErrorMessage = new ErrorMessage(SPDDebugConstants.ERROR_UNKNOWN_EXCEPTION, 0, e.getMessage());
		}
	}

	public ErrorMessage getErrorMessage() {
		return fErrorMessage;
	}

	public String getPsmdVersion() {
		return fPsmdVersion;
	}
}
