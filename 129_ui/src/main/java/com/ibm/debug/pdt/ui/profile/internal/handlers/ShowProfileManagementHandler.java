/*
 * Opens the Profile Management page for the connection whose name equals the command's host
 * parameter. A disconnected match is first signed in by a visible job, and
 * openProfileManagementBrowser then runs on the UI thread, fetches the server URL and picks a
 * view. On Windows, two registry queries run as child processes and a helper task reads their
 * error output. If both fail, an information dialog is shown and the external browser opens;
 * otherwise the in-application viewer is used.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profileManagement.internal.IProfileManagementConstants;
import com.ibm.debug.pdt.ui.profileManagement.internal.ProfileManagementEditorInput;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * 
 * {@code ShowProfileManagementHandler} opens Profile Management for the host
 * given as command parameter, signing in to the connection first if needed.
 */
@SuppressWarnings("nls")
public class ShowProfileManagementHandler extends AbstractProfileHandler implements IProfileManagementConstants, IDebugProfileConstants {
	
	/**
	 * Input of the last in-application viewer that was opened. It is replaced only when the active
	 * page has no editor for it, so repeated requests reuse one editor.
	 */
	IEditorInput fEditorInput;
	
	/**
	 * Detects whether the Edge WebView2 runtime is installed by issuing command prompt calls
	 * to see if the registry contains an entry for it.
	 */
	private static boolean isWebview2Installed() {
		
		boolean webviewIsInstalled;
		Process HKLMprocess = null;
		Process HKCUprocess = null;
		ExecutorService service = null;
		try {
			// The same key is queried machine-wide and per user, and the runtime counts as present
			// unless both queries report it missing.
			HKLMprocess = Runtime.getRuntime().exec("reg query HKLM\\SOFTWARE\\WOW6432Node\\Microsoft\\EdgeUpdate\\Clients\\{F3017226-FE2A-4295-8BDF-00C3A9A7E4C5} /v pv");
			HKCUprocess = Runtime.getRuntime().exec("reg query HKCU\\Software\\Microsoft\\EdgeUpdate\\Clients\\{F3017226-FE2A-4295-8BDF-00C3A9A7E4C5} /v pv");
			service = Executors.newSingleThreadExecutor();
			// The wait runs on another thread so the caller, which is the UI thread here, can give
			// up after five seconds rather than block.
			Future<Boolean> future = service.submit(new CheckWebview2InstalledTask(HKCUprocess, HKLMprocess));

			// A timeout, an interrupt or a process that fails to start ends in the catch below and
			// counts as not installed.
			webviewIsInstalled =  future.get(5000, TimeUnit.MILLISECONDS);
		 }
		catch(Exception e) {
			LogUtils.log(e);
			webviewIsInstalled = false;
		}
		finally {
			// Runs on every path: shutdownNow attempts to stop a task that is still waiting, and
			// both processes are destroyed whether or not they exited.
			if (service != null)
				service.shutdownNow();
			if (HKLMprocess != null)
				HKLMprocess.destroy();
			if (HKCUprocess != null)
				HKCUprocess.destroy();
		}
		 
		return webviewIsInstalled;
	}

	/**
	 * Returns false when both error streams contain the not-found message or when the wait is
	 * interrupted. A key found in either scope, or a read failure, gives true.
	 */
	static class CheckWebview2InstalledTask implements Callable<Boolean> {
		final Process HKLMprocess;
		final Process HKCUprocess;
		
		public CheckWebview2InstalledTask(Process HKCUprocess, Process HKLMprocess) {
			this.HKCUprocess = HKCUprocess;
			this.HKLMprocess = HKLMprocess;
		}

		@Override
		public Boolean call() {
			try {
				HKLMprocess.waitFor();
				HKCUprocess.waitFor();
			} catch (InterruptedException e) {
				LogUtils.log(e);
				return false;
			}
			InputStream HKCUErrorStream = HKCUprocess.getErrorStream();
			InputStream HKLMErrorStream = HKLMprocess.getErrorStream();
			try (BufferedReader HKCUreader = new BufferedReader(new InputStreamReader(HKCUErrorStream, Charset.defaultCharset()));
			     BufferedReader HKLMReader = new BufferedReader(new InputStreamReader(HKLMErrorStream, Charset.defaultCharset()))){
				String HKCUErrorMessage = HKCUreader.lines().collect(Collectors.joining(System.lineSeparator()));
				String HKLMErrorMessage = HKLMReader.lines().collect(Collectors.joining(System.lineSeparator()));
				// Example: if only the per-user key is missing, only HKCUErrorMessage has the
				// text, so the condition fails and the result is true.
				if(HKLMErrorMessage.contains("ERROR: The system was unable to find the specified registry key or value.") && HKCUErrorMessage.contains("ERROR: The system was unable to find the specified registry key or value.")) {
					return false;
				}
			} catch (IOException e) {
				LogUtils.log(e);
			}
			return true;
		}
		
	}
	@SuppressWarnings("restriction")
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Matched exactly against connection names below; a null parameter matches no connection.
		String hostParameter = event.getParameter("com.ibm.debug.pdt.ui.profile.eclipse.command.showProfileManagement.host");
		
		//Do not allow two jobs of this type to ever exist in the job list, otherwise do not run Handler
		Job[] jobs = Job.getJobManager().find("Launch Profile Management Job Family");
		// A waiting or running sign-in job from an earlier request blocks this one. The family
		// string must equal the one in belongsTo.
		if(jobs.length > 0)
			return null;
		
		Collection<Connection> conns = ConnectionUtilities.getConnections();
		for (Connection conn : conns) {
			if (conn.getConnectionName().equals(hostParameter)) {
				if (!conn.isConnected()) {
					// Sign-in runs off the UI thread. The page opens only after getConnection
					// succeeds, while a failure goes to handleException and the job ends
					// cancelled.
					Job signInJob = new Job(ProfileLabels.LAUNCH_PROFILE_MANAGEMENT_JOB_TITLE) {

						@Override
						protected IStatus run(IProgressMonitor monitor) {
							monitor.beginTask(ProfileLabels.LAUNCH_PROFILE_MANAGEMENT_JOB_TITLE, IProgressMonitor.UNKNOWN);
							try {
								ConnectionUtilities.getConnection(conn.getConnectionName(), true);
							} catch (Exception e) {
								handleException(e);
								return Status.CANCEL_STATUS;
							}
							monitor.done();
							openProfileManagementBrowser(hostParameter);
							return Status.OK_STATUS;
						}

						@Override
						public boolean belongsTo(Object family) {
							// Puts the job in the family that execute checks, which is what makes
							// the duplicate guard work.
							return family.equals( "Launch Profile Management Job Family");
						}
						
					};
					signInJob.setSystem(false);
					signInJob.schedule();
				} else
				{
					openProfileManagementBrowser(hostParameter);
				}
			}
		}
		return null;
	}

	/**
	 * Handles opening Profile Management through an eclipse in-application view.
	 * @param profileManagementURL
	 */
	private void openInternalBrowser(URL profileManagementURL)
	{
		// If the page still has the editor for the previous input, that editor is brought to the
		// front without loading the new URL; otherwise a new input is stored and opened.
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findEditor(fEditorInput);
		if (editor == null)
		{
			fEditorInput = new ProfileManagementEditorInput(profileManagementURL);
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(fEditorInput, "com.ibm.debug.pdt.ui.profile.eclipse.ProfileManagementWebViewer");
			} catch (PartInitException e) {
				LogUtils.log(e);
			}
		}
		else
		{
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate(editor);
			editor.setFocus();
		}
	}
	
	private void openExternalBrowser(URL profileManagementURL)
	{
		IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
		try {
			// AS_EXTERNAL requests the system browser, and the nulls leave the browser id, name
			// and tooltip unset.
			IWebBrowser webBrowser = browserSupport.createBrowser(IWorkbenchBrowserSupport.AS_EXTERNAL, null, null, null);
			webBrowser.openURL(profileManagementURL);
		} catch (PartInitException | NullPointerException e) {
			LogUtils.log(e);
		}
	}
	
	/**
	 * Opens Profile Management for the given host on the UI thread. On Windows the external
	 * browser is used when the WebView2 runtime is not installed.
	 */
	private void openProfileManagementBrowser(String hostName)
	{
		// Posted to the UI thread because it shows a dialog and opens editors, and it may be
		// called from the sign-in job's thread.
		Display.getDefault().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				Collection<Connection> conns = ConnectionUtilities.getConnections();
				URL profileManagementURL = null;
				for (Connection conn : conns) {
					if (conn.getConnectionName().equals(hostName)) 
					{
						try {
							profileManagementURL = conn.getProfileManagementServerURL();
						} catch(DebugProfileException e) {
							handleException(e);
							return;
						}
						
						// Only Windows gets the registry check; elsewhere the in-application
						// viewer is always used.
						if(System.getProperty("os.name").toLowerCase().contains("windows"))
						{
							if(!isWebview2Installed()) 
							{
								PICLDebugPlugin.showMessageDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), SWT.ICON_INFORMATION, ProfileLabels.debug_profile_message, ProfileMessages.CRRDG9171, false);
								openExternalBrowser(profileManagementURL);
							}
							else 
							{
								openInternalBrowser(profileManagementURL);
							}
						}
						else 
						{
							openInternalBrowser(profileManagementURL);
						}
					}
				}
			}
		});
	}
}
