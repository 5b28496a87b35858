/*
 * Handles the manager-level requests of a client by numeric code: 10 initializes a client, 40
 * terminates one and 2 is a ping. For 10 and 40 the payload is decoded as UTF-8 and parsed into a
 * node tree, whose first child carries the client id. The work is delegated to the shared
 * SessionManager, and the result code is returned, with 0 for success and a negative value for
 * failure.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.io.IOException;

public class SessionClientReqProcessor {
	private SessionManager mSessionMgr;

	public SessionClientReqProcessor(SessionManager sessionManager) {
		this.mSessionMgr = sessionManager;
	}

	public int process(short request, byte[] buf) {
		// Starts at -1, so an unknown request or an IOException returns -1; the ping does not read
		// the buffer.
		int rc = -1;
		try {
			PSMDMgrParser parser = new PSMDMgrParser();
			
			if (request == 10) {
				parser.parse(new String(buf, "UTF-8"));			
				rc = intializeClient(parser.getNode());
				SessionManager.log("cliThread1 - " + SessionUtil.getCmdString(request) + " - exit - rc: " + rc);
			} else if (request == 40) {
				parser.parse(new String(buf, "UTF-8"));			
				rc = terminateClient(parser.getNode());
				SessionManager.log("cliThread1 - " + SessionUtil.getCmdString(request) + " - exit - rc: " + rc);
			} else if (request == 2) {
				rc = pingManager(null);
				SessionManager.log("cliThread1 - " + SessionUtil.getCmdString(request) + " - exit - rc: " + rc);
			} else
				SessionManager.log("ERROR: UNKNOWN request type");
			SessionManager.logTime("------------------------ end: " + request);
		} catch (IOException e) {
			SPDUtils.logError(e);
			rc = -1;
		}
		return rc;
	}
	
	/**
	 * Returns -200 when the first node or its client id is missing. A client already registered
	 * under the id is removed and then re-added from the new message, so initializing replaces it
	 * rather than merging with it.
	 */
	protected int intializeClient(PSMDMgrNode topNode) {
		PSMDMgrNode node = topNode.getFirstNode();
		if (node == null || node.getClientId() == null)
			return -200;
		SessionClient cli = getClient(node.getClientId());
		if (cli == null) {
			// create a client and add it into session manager;
			cli = mSessionMgr.addClient(topNode);
			return 0;
		}
		// replace the existing client with new info from the manager message
		mSessionMgr.remClient(node.getClientId());
		cli = mSessionMgr.addClient(topNode);
		return 0;
	}

	/**
	 * Returns -140 when there is no first node or no such client; otherwise the client's
	 * connections are shut down before it is removed from the manager.
	 */
	protected int terminateClient(PSMDMgrNode topNode) {
		PSMDMgrNode node = topNode.getFirstNode();
		if (node == null)
			return -140;
		SessionClient cli = getClient(node.getClientId());
		if (cli != null) {
			cli.shutdown();
			mSessionMgr.remClient(node.getClientId());
			return 0;
		}
		return -140;
	}

	protected int pingManager(PSMDMgrNode topNode) {
		return 0; 
	}

	protected SessionClient getClient(String clientId) {
		return mSessionMgr.getClient(clientId);
	}
	
	/**
	 * Null when either the client or the connection id is unknown.
	 */
	protected SessionConnection getConnection(String clientId, String connectionId) {
		SessionClient cli = mSessionMgr.getClient(clientId);
		if (cli != null)
			return cli.getConnection(connectionId);
		return null;
	}

	protected SessionRoutine getRoutine(String clientId, String connectionId, String routineId) {
		SessionClient cli = mSessionMgr.getClient(clientId);
		if (cli != null)
			return cli.getRoutine(connectionId, routineId);
		return null;
	}
}
