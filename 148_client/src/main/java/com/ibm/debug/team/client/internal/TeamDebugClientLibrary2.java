/*
 * Adds the four newer operations on top of the base forwarding library. Its getService tries
 * ITeamDebugService2 first and falls back to the base lookup, so the inherited methods also use
 * the newer service when it is registered. Each new operation checks whether the resolved service
 * is an ITeamDebugService2. If it is not, the operation throws ServiceNotAvailableException.
 */
package com.ibm.debug.team.client.internal;

import com.ibm.debug.team.client.ITeamDebugClientLibrary2;
import com.ibm.debug.team.common.service.ITeamDebugService;
import com.ibm.debug.team.common.service.ITeamDebugService2;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.ServiceNotAvailableException;

public class TeamDebugClientLibrary2 extends TeamDebugClientLibrary implements ITeamDebugClientLibrary2
{
	public TeamDebugClientLibrary2(IClientLibraryContext context) {
		super(context);
	}

	protected ITeamDebugService getService() throws TeamRepositoryException 
	{
		ITeamDebugService service = null;
		// A null lookup falls through to super.getService, which returns the base service or
		// throws when that is also absent.
		service = (ITeamDebugService) (ITeamDebugService2) fContext.getServiceInterface(ITeamDebugService2.class);
		if ( service != null ) return service;
		return super.getService();
	}

	public int transferHandshake(String currentUserId, String otherUserId, String purpose, boolean pause) throws TeamRepositoryException 
	{
		ITeamDebugService service = getService();
		// The check fails when getService fell back to a service that only offers the base
		// interface. In that case the caller gets ServiceNotAvailableException rather than a
		// ClassCastException.
		if ( service instanceof ITeamDebugService2 )
			return ((ITeamDebugService2)service).transferHandshake(currentUserId, otherUserId, purpose, pause);
		throw new ServiceNotAvailableException(Messages.getString("TeamDebugClientLibrary.TeamDebugService2_Not_Installed")); //$NON-NLS-1$
	}

	public EDebugSession requestToDebug2(String currentUserId, String debugSessionURI, boolean pause) throws TeamRepositoryException 
	{
		ITeamDebugService service = getService();
		if ( service instanceof ITeamDebugService2 )
			return ((ITeamDebugService2)service).requestToDebug2(currentUserId, debugSessionURI, pause);
		throw new ServiceNotAvailableException(Messages.getString("TeamDebugClientLibrary.TeamDebugService2_Not_Installed")); //$NON-NLS-1$
	}

	public void setUserClientVersion(String userId, int version) throws TeamRepositoryException
	{
		ITeamDebugService service = getService();
		// This method returns nothing, so the else branch must throw explicitly to report that the
		// newer service is missing.
		if ( service instanceof ITeamDebugService2 )
			((ITeamDebugService2)service).setUserClientVersion(userId, version);
		else
			throw new ServiceNotAvailableException(Messages.getString("TeamDebugClientLibrary.TeamDebugService2_Not_Installed")); //$NON-NLS-1$
	}

	public int getUserClientVersion(String userId) throws TeamRepositoryException
	{
		ITeamDebugService service = getService();
		// Same check as the other new operations; no default version is returned when the newer
		// service is absent.
		if ( service instanceof ITeamDebugService2 )
			return ((ITeamDebugService2)service).getUserClientVersion(userId );
		else
			throw new ServiceNotAvailableException(Messages.getString("TeamDebugClientLibrary.TeamDebugService2_Not_Installed")); //$NON-NLS-1$
	}
}
