package com.ibm.debug.team.service.internal.pdt;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.service.internal.SocketUtils;
import com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection;
import com.ibm.debug.team.service.internal.users.UserManager;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The connection of a PDT debug engine that serves a team session. The engine's team address
 * (attribute "com.ibm.debug.pdt.team.engineAddress", HOST:PORT) takes one line a call: an empty
 * line lets the engine leave the user that debugged it (the session is parked or transferred),
 * "HOST PORT SESSIONID REPOSITORY" has it connect to the debug daemon of the user that debugs it
 * now.
 */
public class PDTDebugConnection extends AbstractDebugConnection {

	private boolean fConnected = true;

	protected void doConnectWithTarget() throws TeamRepositoryException {
		// the engine is connected to its owner's workbench already
	}

	public EDebugAttribute[] connectWithClient(String userId, EDebugAttribute[] attributes)
			throws TeamRepositoryException {
		EUser user = UserManager.USER_MGR.getUser(userId);
		if (user == null || user.getHosts().isEmpty() || user.getDaemonPort() < 0) {
			throw new TeamRepositoryException("The debug daemon of " + userId + " is not known"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String repository = getEDebugConnection().getAttributes().get("com.ibm.debug.team.client.ui.repositoryURI"); //$NON-NLS-1$
		tellEngine(user.getHosts().get(0) + " " + user.getDaemonPort() + " " + getEDebugConnection().getDebugSessionId() + " " + repository); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		fConnected = true;
		return new EDebugAttribute[0];
	}

	public void closeClientConnection(String clientId) throws TeamRepositoryException {
		if (fConnected) {
			tellEngine(""); //$NON-NLS-1$
			fConnected = false;
		}
	}

	public boolean isConnectedToClient() {
		return fConnected;
	}

	private void tellEngine(String line) throws TeamRepositoryException {
		String address = getEDebugConnection().getAttributes().get("com.ibm.debug.pdt.team.engineAddress"); //$NON-NLS-1$
		int colon = address == null ? -1 : address.lastIndexOf(':');
		if (colon < 0) {
			throw new TeamRepositoryException("The debug engine has no team address"); //$NON-NLS-1$
		}
		try (Socket socket = SocketUtils.newSocket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)))) {
			if (socket == null) {
				throw new TeamRepositoryException("The debug engine at " + address + " cannot be reached"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			OutputStream out = socket.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			out.flush();
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
	}
}
