/*
 * Implements the client library by passing each call, with its arguments unchanged, to the team
 * debug service held by the client library context. Every method looks the service up again
 * through getService, so a subclass can override that one method to choose a different service for
 * all inherited calls. When no service is found, the caller gets a TeamRepositoryException with a
 * localized message. Only canConnectWithClient turns that failure into a false result instead of
 * throwing.
 */
package com.ibm.debug.team.client.internal;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.common.service.ITeamDebugService;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EUser;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.TeamRepositoryException;

public class TeamDebugClientLibrary implements ITeamDebugClientLibrary
{
	/**
	 * Context passed in at construction; getService queries it on every call, and the subclass
	 * reads it directly.
	 */
	protected IClientLibraryContext fContext;

	public TeamDebugClientLibrary(IClientLibraryContext context)
	{
		fContext = context;
	}

	/**
	 * Asks the context for the implementation registered under ITeamDebugService.class and returns
	 * it. A null result throws, so callers never receive null from here.
	 */
	protected ITeamDebugService getService() throws TeamRepositoryException
	{
		ITeamDebugService service = (ITeamDebugService) fContext.getServiceInterface(ITeamDebugService.class);
		if ( service != null ) return service;
		// If the bundle lacks this key, Messages returns the key wrapped in exclamation marks, so
		// the exception still carries a readable message.
		throw new TeamRepositoryException(Messages.getString("TeamDebugClientLibrary.Unable_To_Find_Team_Debug_Service")); //$NON-NLS-1$
	}

	public EDebugSession addDebugSession(String sessionOwner, String applicationType, EDebugAttribute[] attributes) throws TeamRepositoryException
	{
		return getService().addDebugSession(sessionOwner, applicationType, attributes);
	}

	public void addUser(String userId, String[] address, int daemonPort) throws TeamRepositoryException
	{
		getService().addUser(userId, address, daemonPort);
	}

	/**
	 * Arguments reach the service in the order they were received.
	 */
	public boolean canConnectWithClient(String debugSeesionId, String userId)
	{
		try
		{
			// A false answer from the service and a failure to reach it both yield false, so
			// callers cannot tell the two apart.
			return getService().canConnectWithClient(debugSeesionId, userId);
		}
		catch (TeamRepositoryException e)
		{
			return false;
		}
	}

	public boolean cancelTransfer(String originator, String debugSessionURI) throws TeamRepositoryException 
	{
		return getService().cancelTransfer(originator, debugSessionURI);
	}

	public EDebugConnection connectWithClient(String userId, String debugSessionId, int portHint, EDebugAttribute[] attributes) throws TeamRepositoryException
	{
		return getService().connectWithClient(userId, debugSessionId, portHint, attributes);
	}

	public EDebugConnection connectWithTarget(String userId, String debugSessionId, String appType, EDebugAttribute[] attributes) throws TeamRepositoryException
	{
		return getService().connectWithTarget(userId, debugSessionId, appType, attributes);
	}

	/**
	 * The query methods below return the service's result as is: no filtering or copying happens
	 * in this class.
	 */
	public EDebugSession[] getAllDebugSessions() throws TeamRepositoryException
	{
		return getService().getAllDebugSessions();
	}

	public EDebugSession getDebugSessionById(String debugSessionId) throws TeamRepositoryException
	{
		return getService().getDebugSessionById(debugSessionId);
	}

	public EDebugSession[] getDebugSessionByUser(String userId) throws TeamRepositoryException
	{
		return getService().getDebugSessionByUser(userId);
	}

	public EDebugSession[] getDebugSessionsByAttributes(String applicationType, EDebugAttribute[] attributes) throws TeamRepositoryException
	{
		return getService().getDebugSessionsByAttributes(applicationType, attributes);
	}

	public EDebugSession[] getDebugSessionsByOwner(String sessionOwner) throws TeamRepositoryException
	{
		return getService().getDebugSessionsByOwner(sessionOwner);
	}

	public EUser getUser(String userId) throws TeamRepositoryException
	{
		return getService().getUser(userId);
	}

	public EUser[] getUsers() throws TeamRepositoryException
	{
		return getService().getUsers();
	}

	/**
	 * Removal returns nothing, so any failure reported by the service can only arrive as a thrown
	 * TeamRepositoryException.
	 */
	public void removeDebugSession(String userId, String debugSessionId) throws TeamRepositoryException
	{
		getService().removeDebugSession(userId, debugSessionId);
	}

	public void removeUser(String userId) throws TeamRepositoryException
	{
		getService().removeUser(userId);
	}

	public EDebugSession requestToDebug(String currentUserId, String debugSessionURI) throws TeamRepositoryException
	{
		return getService().requestToDebug(currentUserId, debugSessionURI);
	}

	/**
	 * The int result comes straight from the service; this class gives it no meaning of its own.
	 */
	public int transfer(String senderId, String receiverId, String debugURI) throws TeamRepositoryException
	{
		return getService().transfer(senderId, receiverId, debugURI);
	}

	/**
	 * The session is named here by an int id, whereas removeDebugSession and getDebugSessionById
	 * take a String id.
	 */
	public void setAttribute(String userId, int sessionId, EDebugAttribute attribute) throws TeamRepositoryException
	{
		getService().setAttribute(userId, sessionId, attribute);
	}

}
