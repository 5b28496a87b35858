/*
 * Opens the profile administration page for one named debug profile connection in a workbench
 * browser, as the handler for a command that carries the host name as a parameter. If that
 * connection is not connected, a background job first calls ConnectionUtilities.getConnection with
 * a true flag. Only once that call succeeds does the job open the page. The page is always opened
 * on the UI thread by looking the connection up again by name and reading its profile management
 * server URL.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profileAdmin.internal.IProfileAdminConstants;

import java.net.URL;
import java.util.Collection;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * Handler for managing the Show profile administration command for the Debug Profile Connections
 * view.
 */
public class ShowProfileAdminHandler extends AbstractProfileHandler implements IProfileAdminConstants
{

	/**
	 * Constructor for ShowProfileAdminHandler
	 */
	public ShowProfileAdminHandler()
	{
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// If the parameter is absent it is null, no connection name equals it, and the command
		// does nothing.
		final String hostParameter = event.getParameter("com.ibm.debug.pdt.ui.profile.eclipse.command.showProfileAdmin.host");
		// Returned array will never be null. If there are no jobs in progress it will be empty.
		Job[] jobs = Job.getJobManager().find("Launch Profile Admin Job Family");
		// While a job of this family is queued or running, a repeated command is ignored, so only
		// one launch is in flight at a time.
		if (jobs.length > 0)
			return null;

		Collection<Connection> conns = ConnectionUtilities.getConnections();
		for (final Connection conn : conns)
		{
			// Each connection whose name matches is handled, so duplicate names would each start
			// their own launch.
			if (conn.getConnectionName().equals(hostParameter))
			{
				if (!conn.isConnected())
				{
					Job signInJob = new Job(ProfileLabels.LAUNCH_PROFILE_MANAGEMENT_JOB_TITLE)
					{
						protected IStatus run(IProgressMonitor monitor)
						{
							monitor.beginTask(ProfileLabels.LAUNCH_PROFILE_MANAGEMENT_JOB_TITLE, IProgressMonitor.UNKNOWN);

							try
							{
								// If this throws, the browser is never opened and the job reports
								// cancellation instead of an error.
								ConnectionUtilities.getConnection(conn.getConnectionName(), true);
							}
							catch (Exception exc)
							{
								handleException(exc);
								return Status.CANCEL_STATUS;
							}
							
							monitor.done();
							openProfileAdminBrowser(hostParameter);
							return Status.OK_STATUS;
						}

						@Override
						public boolean belongsTo(Object family) {
							// This ties the job to the family name checked in execute, which is
							// what makes the single-launch guard work.
							return family.equals("Launch Profile Admin Job Family");
						}
					};

					signInJob.setSystem(false);
					signInJob.schedule();
				}
				else
				{
					openProfileAdminBrowser(hostParameter);
				}
			}
		}
		return null;
	}
	
	private void openProfileAdminBrowser(final String hostName)
	{
		// asyncExec moves browser creation onto the UI thread, since this method is also called
		// from the background job.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				Collection<Connection> conns = ConnectionUtilities.getConnections();
				URL profileAdminURL = null;
				boolean found = false;
				//find the URL for the connection with the host name we got as a parameter
				for (Connection conn : conns)
				{
					if (conn.getConnectionName().equals(hostName))
					{
						try {
							profileAdminURL = conn.getProfileManagementServerURL();
						} catch (DebugProfileException e) {
							handleException(e);
							return;
						}
						found = true;
						break;
					}
				}
				// An unknown host name simply returns without opening anything.
				if (!found)
					return;

				// Running on the UI thread, so it is ok to open the URL here.
				IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
				try {
					browserSupport.createBrowser(128,
							null, null,
							null).openURL(profileAdminURL);
				} catch (PartInitException e) {
					// Failures to create or open the browser are only logged, not reported to the
					// user.
					LogUtils.log(e);
				} catch (NullPointerException e) {
					LogUtils.log(e);
				}
			}
		});
	}
}
