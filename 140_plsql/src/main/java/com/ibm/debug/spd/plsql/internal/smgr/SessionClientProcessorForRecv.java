/*
 * Handles requests read from a client: code 25 carries a manager command and code 30 asks for a
 * report, each described by an XML request parsed into a PSMDMgrNode tree. Each handler takes the
 * root's first child, finds the SessionClient by its client id, stores the root's version on it
 * and refuses a client in process state 40 before acting. Results are 0 or negative codes,
 * returned by process.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;
import com.ibm.debug.spd.plsql.internal.psmd.Message;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDNode;
import com.ibm.debug.spd.plsql.internal.psmd.ReportParser;

import java.io.IOException;

public class SessionClientProcessorForRecv {
	private SessionManager mSessionMgr;

	public SessionClientProcessorForRecv(SessionManager sessionManager) {
		this.mSessionMgr = sessionManager;
	}

	public int process(short request, byte[] xmlRequest, Message msg) {
		// Stays -1 for an unknown request code or an IOException.
		int rc = -1;

		try {
			// A new parser per call, so no tree carries over between requests.
			PSMDMgrParser parser = new PSMDMgrParser();

			if (request == 25) {
				parser.parse(new String(xmlRequest, "UTF-8"));

				rc = putManagerCommand(parser.getNode());

				SessionManager.log("cliThread - " + SessionUtil.getCmdString(request) + " - exit - rc: " + rc);
			} else if (request == 30) {
				parser.parse(new String(xmlRequest, "UTF-8"));

				rc = getReport(parser.getNode(), msg);

				// -121 only means no report was ready, so it is not logged as an error.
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
		if (cli.getProcessState() == 40) {
			return -143;
		}

		// The child's element name picks the target: the client itself, one of its connections, or
		// a routine; any other name gives -500.
		if (node.getNodeName().equals("ClientRequest")) {
			SessionConnection con = null;

			// For a client request the connection is optional and is looked up only when an id is
			// given, so con may be null.
			if (node.getConnectionId() != null) {
				con = getConnection(node.getClientId(), node.getConnectionId());
			}

			PSMDMgrNode cmdNode = node.getFirstNode();

			cli.cli_procMgrCommandForMyself(con, cmdNode);

		} else if (node.getNodeName().equals("ConnectionRequest")) {
			SessionConnection con = getConnection(node.getClientId(), node.getConnectionId());

			if (con != null) {
				PSMDMgrNode cmdNode = node.getFirstNode();

				cli.cli_procMgrCommandForCon(con, cmdNode);
			} else {
				SessionManager.log("ClientThread.run -- ERROR: connection not found -- clientID: '" + node.getClientId()
						+ "' -- connectionID: '" + node.getConnectionId() + "'");

				return -120;
			}
		} else if (node.getNodeName().equals("RoutineRequests")) {
			ClientRoutine cRtn = cli.lookupCliRoutine(node.getRoutineId());

			if (cRtn != null) {
				// For routine requests the whole request node, not its first child, is handed
				// over.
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

		// The routine is found by connection id and stack frame number; a missing frame attribute
		// gives frame 0.
		SessionRoutine rtn = cli.getRoutine(node.getConnectionId(), node.getStackFrame());
		if (rtn == null) {
			return -100;
		}

		PSMDMgrMessage msg = new PSMDMgrMessage(xmlData, binData);
		rtn.putCommand(msg);

		return 0;
	}

	protected int getReport(PSMDMgrNode topNode, Message outMsg) throws IOException {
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

		// One wait and one retry: a timeout of "500" sleeps 500 ms and then asks again, while "5",
		// a missing value or 0 returns -121 at once. An interrupt is logged and the retry still
		// runs.
		if ((msg == null) && (node.getTimeout() > 5)) {
			try {
				Thread.sleep(node.getTimeout());
			} catch (InterruptedException e) {
				SPDUtils.logError(e);
			}

			msg = cli.cli_getReport();
		}

		if (msg != null) {
			// Checked after fetching msg, so it tells genReply whether more reports remain.
			boolean isEmpty = cli.isReportQueueEmpty();

			msg.genReply(isEmpty);

			String tmp = new String(msg.getReply(), "UTF-8");

			ReportParser parser = new ReportParser();
			parser.parse(tmp);
			PSMDNode node2 = parser.getNode();

			if (node2 != null) {
				String psmdVersion = node2.getVersion();
				node2 = node2.getFirstNode();
				String connectionId = node2.getConnectionId();
				String rid = node2.getRoutineId();
				String frameId = node2.getStackFrame();

				int frame = 0;

				if (frameId != null) {
					// The stack frame defaults to 0 when the report gives none.
					frame = Integer.parseInt(frameId);
				}

				// more comes from the request node, not from the parsed report.
				int more = node.getMore();

				outMsg.setDataBuffer(msg.getXmlData(), msg.getBinData());
				outMsg.saveReplyInfo(connectionId, rid, frame, more, psmdVersion);
			}
		} else {
			return -121;
		}
		return 0;
	}

	protected SessionClient getClient(String clientId) {
		return this.mSessionMgr.getClient(clientId);
	}

	protected SessionConnection getConnection(String clientId, String connectionId) {
		SessionClient cli = this.mSessionMgr.getClient(clientId);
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
