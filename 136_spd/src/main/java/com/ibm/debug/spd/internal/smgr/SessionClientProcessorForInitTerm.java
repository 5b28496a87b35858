/*
 * Handles client lifecycle requests for the session manager. process decodes the UTF-8 request
 * bytes, parses them with PSMDMgrParser and dispatches on the request code to register a client
 * (10), remove one (40) or answer a ping (2). Registration and removal both read the client id
 * from the first child of the parsed top node and change the client table held by the shared
 * SessionManager. Each handler returns 0 or a negative code, and process returns -1 when decoding
 * or parsing throws an IOException or the code is unknown.
 */
package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.IOException;

public class SessionClientProcessorForInitTerm {
	/**
	 * Shared session manager that owns the client table; every lookup, addition and removal goes
	 * through it.
	 */
	private SessionManager mSessionMgr;

	public SessionClientProcessorForInitTerm(SessionManager sessionManager) {
		this.mSessionMgr = sessionManager;
	}

	public int process(short request, byte[] buf) {
		// Stays -1 for an unknown request code, so callers see the same result as an I/O failure.
		int rc = -1;

		try {
			PSMDMgrParser parser = new PSMDMgrParser();

			if (request == 10) {
				SessionManager.log(
						"SessionClientProcessorForInitTerm - " + SessionUtil.getCmdString(request) + " - entry");
				SessionManager.log("SessionClientProcessorForInitTerm - request: " + new String(buf, "UTF-8"));

				parser.parse(new String(buf, "UTF-8"));

				rc = intializeClient(parser.getNode());

				SessionManager
						.log("SessionClientProcessorForInitTerm - " + SessionUtil.getCmdString(request) + " - exit - rc: " + 
								rc);
			} else if (request == 40) {
				parser.parse(new String(buf, "UTF-8"));

				rc = terminateClient(parser.getNode());

				SessionManager
						.log("cliThread1 - " + SessionUtil.getCmdString(request) + " - exit - rc: " + rc);
			} else if (request == 2) {
				// The ping branch never reads the buffer, so its payload is not decoded or parsed.
				rc = pingManager(null);

				SessionManager
						.log("cliThread1 - " + SessionUtil.getCmdString(request) + " - exit - rc: " + rc);
			} else {
				SessionManager.log("ERROR: UNKNOWN request type");
			}

			SessionManager.logTime("------------------------ end: " + request);
		} catch (IOException e) {
			SPDUtils.logError(e);
			rc = -1;
		}

		return rc;
	}

	/**
	 * Returns -200 when the first child or its client id is missing. A client id that is already
	 * registered returns 0 and leaves the existing client untouched. Otherwise a new SessionClient
	 * gets the top node's version and the type and language of the routine entries under a
	 * SupportedRoutines child before it is added.
	 */
	protected int intializeClient(PSMDMgrNode topNode) {
		PSMDMgrNode node = topNode.getFirstNode();
		if ((node == null) || (node.getClientId() == null)) {
			return -200;
		}

		SessionClient cli = getClient(node.getClientId());
		if (cli == null) {
			node = topNode.getFirstNode();
			cli = new SessionClient(node.getClientId());
			cli.setClientRequestVersion(topNode.getVersion());

			PSMDMgrNode pNode = node.getFirstNode();
			while (pNode != null) {

				if ("SupportedRoutines".equals(pNode.getNodeName())) {
					PSMDMgrNode rtnNode = pNode.getFirstNode();
					while (rtnNode != null) {
						cli.addSupportType(rtnNode.getType(), rtnNode.getLanguage());
						rtnNode = pNode.getNextNode();
					}
				}
				pNode = node.getNextNode();
			}

			// The client is registered only after its supported routine types are filled in.
			this.mSessionMgr.addClient(node.getClientId(), cli);
		}
		return 0;
	}

	/**
	 * Returns -200 with no first child and -140 when the id names no registered client; otherwise
	 * the client is shut down first and then removed from the manager.
	 */
	protected int terminateClient(PSMDMgrNode topNode) {
		PSMDMgrNode node = topNode.getFirstNode();
		if (node == null) {
			return -200;
		}
		SessionClient cli = getClient(node.getClientId());
		if (cli != null) {
			cli.shutdown();
			this.mSessionMgr.remClient(node.getClientId());
		} else {
			return -140;
		}
		return 0;
	}

	protected int pingManager(PSMDMgrNode topNode) {
		return 0;
	}

	/**
	 * Returns null for an unregistered id, which the handlers turn into negative codes.
	 */
	protected SessionClient getClient(String clientId) {
		return this.mSessionMgr.getClient(clientId);
	}

	/**
	 * Returns null for an unknown client; otherwise returns whatever the client holds for that
	 * connection id.
	 */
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
