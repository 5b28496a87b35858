/*
 * Handles requests sent by a client: code 25 runs a manager command, code 20 queues a command with
 * its XML and binary payload on one routine, and code 30 checks for a report. The request XML is
 * decoded as UTF-8 once, before the code is looked at, and parsed into a PSMDMgrNode tree in each
 * branch. Each handler checks the client and its state the same way before acting and returns 0 or
 * a negative code.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.io.IOException;

public class SessionClientProcessorForReq {
	private SessionManager mSessionMgr;

	public SessionClientProcessorForReq(SessionManager sessionManager) {
		this.mSessionMgr = sessionManager;
	}

	public int process(short request, byte[] xmlRequest, byte[] xmlData, byte[] binData) {
		// Returned unchanged for an unknown code or when decoding or handling throws IOException.
		int rc = -1;

		try {
			PSMDMgrParser parser = new PSMDMgrParser();
			String reqString = new String(xmlRequest, "UTF-8");

			if (request == 25) {
				parser.parse(reqString);

				rc = putManagerCommand(parser.getNode());

				SessionManager.log("cliThread - " + SessionUtil.getCmdString(request) + " - exit - rc: " + rc);
			} else if (request == 20) {
				parser.parse(reqString);

				rc = putRoutineCommand(parser.getNode(), xmlData, binData);

				SessionManager.log("cliThread - " + SessionUtil.getCmdString(request) + " - exit - rc: " + rc);
			} else if (request == 30) {
				parser.parse(reqString);

				rc = getReport(parser.getNode());

				// 0 and -121 (nothing ready) are not logged.
				if ((rc != 0) && (rc != -121)) {
					SessionManager.log("cliThread - " + SessionUtil.getCmdString(request) + " - ERROR - rc: " + rc);
				}
			} else
				SessionManager.log("ERROR: UNKNOWN request type");
			SessionManager.logTime("------------------------ end: " + request);
		} catch (IOException e) {
			SPDUtils.logError(e);
			rc = -1;
		}
		return rc;
	}

	protected int putManagerCommand(PSMDMgrNode topNode) throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		SessionClient cli = getClient(node.getClientId());

		if (cli == null) {
			return -140;
		}

		cli.setClientRequestVersion(topNode.getVersion());
		// State 40 refuses the command with -143 before any routing.
		if (cli.getProcessState() == 40) {
			return -143;
		}

		if (node.getNodeName().equals("ClientRequest")) {
			SessionConnection con = null;

			if (node.getConnectionId() != null) {
				con = getConnection(node.getClientId(), node.getConnectionId());
			}

			PSMDMgrNode cmdNode = node.getFirstNode();

			cli.cli_procMgrCommandForMyself(con, cmdNode);

		} else if (node.getNodeName().equals("ConnectionRequest")) {
			SessionConnection con = getConnection(node.getClientId(), node.getConnectionId());

			// A connection request needs an existing connection; without one it logs both ids and
			// returns -120.
			if (con != null) {
				PSMDMgrNode cmdNode = node.getFirstNode();

				cli.cli_procMgrCommandForCon(con, cmdNode);
			} else {
				SessionManager.log("ClientThread.run -- ERROR: connection not found -- clientID: '" + node.getClientId()
						+ "' -- connectionID: '" + node.getConnectionId() + "'");

				return -120;
			}
		} else if (node.getNodeName().equals("RoutineRequests")) {
			// Routine requests are matched by routine id among the client's routines; a miss
			// prints a message and returns -100.
			ClientRoutine cRtn = cli.lookupCliRoutine(node.getRoutineId());

			if (cRtn != null) {
				cli.cli_procMgrCommandForRtn(cRtn, node);
			} else {
				System.out.println("ERROR RTN_NOT_FOUND!!!!");
				return -100;
			}
		} else {
			return -500;
		}

		return 0;
	}

	protected int putRoutineCommand(PSMDMgrNode topNode, byte[] xmlData, byte[] binData) throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		SessionClient cli = getClient(node.getClientId());

		if (cli == null) {
			return -140;
		}

		cli.setClientRequestVersion(topNode.getVersion());
		if (cli.getProcessState() == 40) {
			return -143;
		}

		// Located by connection id and stack frame, where a missing or non-numeric frame attribute
		// means 0.
		SessionRoutine rtn = cli.getRoutine(node.getConnectionId(), node.getStackFrame());
		if (rtn == null) {
			return -100;
		}

		// The payload bytes given to process are wrapped in a message and queued on the routine.
		PSMDMgrMessage msg = new PSMDMgrMessage(xmlData, binData);
		rtn.putCommand(msg);

		return 0;
	}

	protected int getReport(PSMDMgrNode topNode) throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		SessionClient cli = getClient(node.getClientId());

		if (cli == null) {
			return -140;
		}

		cli.setClientRequestVersion(topNode.getVersion());
		if (cli.getProcessState() == 40) {
			return -143;
		}

		PSMDMgrMessage msg = cli.cli_getReport();

		// Same single wait as on the receiving side: a timeout above 5 ms sleeps that long and
		// fetches again.
		if ((msg == null) && (node.getTimeout() > 5)) {
			try {
				Thread.sleep(node.getTimeout());
			} catch (InterruptedException e) {
				SPDUtils.logError(e);
			}

			msg = cli.cli_getReport();
		}

		// Only whether a report was available reaches the caller: -121 if none, else 0.
		if (msg == null) {
			return -121;
		}
		return 0;
	}

	protected SessionClient getClient(String clientId) {
		return this.mSessionMgr.getClient(clientId);
	}

	protected SessionConnection getConnection(String clientId, String connectionId) {
		SessionClient cli = this.mSessionMgr.getClient(clientId);
		// An unknown client gives null rather than an error.
		if (cli != null)
			return cli.getConnection(connectionId);
		return null;
	}

	protected SessionRoutine getRoutine(String clientId, String connectionId, String routineId) {
		SessionClient cli = this.mSessionMgr.getClient(clientId);
		if (cli != null)
			return cli.getRoutine(connectionId, routineId);
		return null;
	}
}
