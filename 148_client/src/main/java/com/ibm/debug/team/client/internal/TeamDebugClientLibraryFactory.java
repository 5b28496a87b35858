/*
 * Chooses which client library to build for a context. It builds TeamDebugClientLibrary2 when
 * ITeamDebugService2 is found and reports itself installed, otherwise the base library when
 * ITeamDebugService is found, and otherwise returns null.
 */
package com.ibm.debug.team.client.internal;

import com.ibm.debug.team.common.service.ITeamDebugService;
import com.ibm.debug.team.common.service.ITeamDebugService2;
import com.ibm.team.repository.client.util.ClientLibraryFactory;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.ServiceNotAvailableException;

/*
 * Service Based Client Library ClientLibraryFactory
 */
public class TeamDebugClientLibraryFactory extends ClientLibraryFactory
{
	public Object createClientLibrary(IClientLibraryContext context)
	{
		// If the lookup or isInstalled throws, the exception is discarded and creation falls back
		// to the base check below.
		try {
			ITeamDebugService2 service = (ITeamDebugService2) context.getServiceInterface(ITeamDebugService2.class);
			if ( service != null && service.isInstalled() )
				return new TeamDebugClientLibrary2(context);
		} catch (ServiceNotAvailableException e1) {
		} catch (TeamRepositoryException e2) {
		}
		// This second lookup is outside the try block, so an exception thrown here propagates to
		// the caller.
		if ( context.getServiceInterface(ITeamDebugService.class) != null )
			return new TeamDebugClientLibrary(context);
		return null;
	}
}
