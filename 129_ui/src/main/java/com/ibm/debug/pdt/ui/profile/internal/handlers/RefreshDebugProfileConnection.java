/*
 * Reconnects debug profile connections in the background. When the refresh command runs, each
 * known connection that is not connected gets its own job. That job asks ConnectionUtilities for
 * the connection by name with the flag set to true, and any exception goes to handleException
 * instead of failing the job.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;

import java.util.Collection;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class RefreshDebugProfileConnection extends AbstractProfileHandler{
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Collection<Connection> conns = ConnectionUtilities.getConnections();
		for(Connection conn: conns) 
		{
			if(!conn.isConnected()) 
			{
				Job j = new Job("Refresh Connection") 
				{
					@Override
					protected IStatus run(IProgressMonitor arg0) {
						try {
							ConnectionUtilities.getConnection(conn.getConnectionName(), true);
						} catch (Exception e) 
						{
							handleException(e);
						}
						return Status.OK_STATUS;
					}
				};
				// System jobs stay out of the usual progress display, so these refreshes run
				// without a visible entry.
				j.setSystem(true);
				j.schedule();
			}
		}
		return null;
	}
}
