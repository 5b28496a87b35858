/*
 * Static helpers for a team debugging client UI. They cover workbench, shell and preference
 * access, error statuses and dialogs, and running dialogs on the UI thread while the calling
 * thread waits. They also cover repository lookup and login, host name and IP resolution,
 * breakpoint export and import into working sets, and preference keys for each session. Methods
 * that need an answer from the user build a Runnable, pass it to openDialogAndWaitForResult, and
 * after the join read results the Runnable stored in final objects. Importing breakpoints runs in
 * a fixed order: tag markers, remove the breakpoints from other working sets, then add them to the
 * named set. The only mutable static field is a lazily computed flag recording whether the
 * repository platform classes load.
 */
package com.ibm.debug.team.client.ui.internal;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ITeamDebugClientLibrary2;
import com.ibm.debug.team.client.ui.Activator;
import com.ibm.debug.team.client.ui.BaseTransferSettings;
import com.ibm.debug.team.client.ui.BaseTransferWizard;
import com.ibm.debug.team.client.ui.internal.artifacts.AbstractSearch;
import com.ibm.debug.team.client.ui.internal.dnd.DebugViewDNDSupport;
import com.ibm.debug.team.client.ui.internal.dnd.TeamDebugHyperLinkHandler;
import com.ibm.debug.team.client.ui.internal.transfer.AcceptConnectionDialog;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.ITeamRepositoryService;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.actions.ExportBreakpointsOperation;
import org.eclipse.debug.ui.actions.ImportBreakpointsOperation;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class TeamDebugUIUtil {
	
	/**
	 * Appended to a debug session id to form a preference key, so "abc" becomes
	 * "abc_overwrite_source".
	 */
	private static final String OVERWRITE_SOURCE_SUFFIX = "_overwrite_source";  //$NON-NLS-1$
	/**
	 * Appended to a debug session id, so "abc" becomes "abc_add_to_source_lookup";
	 * determineWhatToReceiveFromServer stores true under such a key.
	 */
	private static final String ADD_TO_SOURCE_LOOKUP_SUFFIX = "_add_to_source_lookup"; //$NON-NLS-1$
	
	/**
	 * getHostName and getIPAddress treat these two exact, case-sensitive strings as the local
	 * machine instead of resolving them normally.
	 */
	public static final String LOCAL_HOST = "localhost"; //$NON-NLS-1$
	public static final String LOCAL_HOST_IP="127.0.0.1"; //$NON-NLS-1$
	
	/**
	 * Stays null until the first isRTCInstalled call, which then sets it to TRUE or FALSE and
	 * reuses it afterwards.
	 */
	private static Boolean RTC_INSTALLED = null;

	public static IPreferenceStore getPreferenceStore() {
		return Activator.getDefault().getPreferenceStore();
	}

	public static IWorkbench getWorkbench() {
		return Activator.getDefault().getWorkbench();
	}

	/**
	 * Returns null when the workbench has no active window, which is also the case when this is
	 * called off the UI thread, so callers must handle a null shell.
	 */
	public static Shell getShell() {
		if (TeamDebugUIUtil.getWorkbench().getActiveWorkbenchWindow() == null) {
			return null;
		}
		return TeamDebugUIUtil.getWorkbench().getActiveWorkbenchWindow().getShell();
	}
	
	/**
	 * Only a non-empty structured selection yields an element; any other selection kind, an empty
	 * one, or null gives null.
	 */
	public static Object getFirstObject(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sSel = (IStructuredSelection) selection;
			if (!sSel.isEmpty()) {
				return sSel.getFirstElement();
			}
		}
		return null;
	}


	/**
	 * Displays an error dialog to the user.
	 * 
	 * @param title
	 *            The title of the dialog.
	 * @param message
	 *            The message that explains the error.
	 * @param e
	 *            The exception causing this dialog to be opened or <code>null</code>.
	 */
	public static void openErrorDialog(final String title, final String message, final Throwable e) {
		// Without an exception the status still needs a message, so a localized "not available"
		// text is used instead.
		IStatus status = null;
		if (e != null) {
			status = newErrorStatus(e.getMessage(), e);
		}
		else
			status = newErrorStatus(Messages.NotAvailable_msg);

		// With a shell the dialog opens at once; otherwise a system UIJob defers it to the UI
		// thread, where getShell is asked again.
		if (getShell() != null) {
			ErrorDialog.openError(getShell(), title, message, status);
		} else {
			// Copied into a final local so the anonymous job can capture it.
			final IStatus finalStatus = status;
			UIJob job = new UIJob("Open Error Job") {

				public IStatus runInUIThread(IProgressMonitor monitor) {
					ErrorDialog.openError(getShell(), title, message, finalStatus);
					return Status.OK_STATUS;
				}

			};
			// A system job is hidden from progress views, so its name never reaches the user.
			job.setSystem(true);
			job.schedule();
		}

	}
	
	/**
	 * A threadsafe mechanism for determining whether or not we want to receive source/breakpoints from the client.
	 */
	public static BaseTransferSettings determineWhatToReceiveFromServer(final String debugSessionId, final boolean requestBreakpoints, final boolean requestSource, String user, URI hyperlink) {
		// Filled in by the Runnable on the UI thread and returned only after
		// openDialogAndWaitForResult has joined, so the caller sees the user's choice.
		final BaseTransferSettings settings = new BaseTransferSettings();
		final String userName;
		String tmpUserName = user;
		try {
			// The special park id is shown as is; any other user id is replaced by the
			// contributor's display name, fetched from the repository decoded out of the
			// hyperlink.
			if(!"com.ibm.debug.team.park".equals(user)) { //$NON-NLS-1$
				String repositoryURI = TeamDebugHyperLinkHandler.decodeTeamRepositoryURI(hyperlink.toString());
				ITeamRepository repository = getTeamRepository(repositoryURI);
				IContributor oContributor = repository.contributorManager().fetchContributorByUserId(user, new NullProgressMonitor());
				tmpUserName = oContributor.getName();
			}	
		} catch (TeamRepositoryException e) {
			TeamDebugUIUtil.logError(e);
		}
		// A final copy is required so the anonymous Runnable below can read the resolved name.
		userName = tmpUserName;
		
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				String title = Messages.TeamDebugUIUtil_2;
				if(!"com.ibm.debug.team.park".equals(user)) { //$NON-NLS-1$
					title = NLS.bind(Messages.TeamDebugUIUtil_3, userName);
				}
				AcceptConnectionDialog dialog = AcceptConnectionDialog.promptDuringDebugSessionRequest(
						getShell(), 
						title, 
						Messages.TeamDebugUIUtil_4, 
						debugSessionId, 
						requestBreakpoints, 
						requestSource,
						userName);
				// Cancelling marks the settings as cancelled; accepting records whether source is
				// wanted and optionally saves a flag under this session's add-to-source-lookup
				// key.
				boolean contnue = dialog.okButtonPressed();
				if (contnue) {
					settings.setTransferSource(dialog.acceptSource());
					boolean addZipToSourceLookup = dialog.addSourceToLookupPath();
					if (addZipToSourceLookup) {
						String sourceKey = TeamDebugUIUtil.getAddToSourceLookupKey(debugSessionId);
						
						//Save value to preference store
						Activator.getDefault().getPreferenceStore().setValue(sourceKey, true);
					}
				}
				else {
					settings.setTransferCancelled(true);
				}
			}
			
		};
		
		// Blocks until the dialog has been answered, so the settings are complete when returned.
		openDialogAndWaitForResult(r);
		
		return settings;
	}
	
	/**
	 * 
	 * @param r A Runnable that will return results. Be sure to make fields final and or volatile.
	 */
	public static void openDialogAndWaitForResult(final Runnable r) {
		// Runs r on the UI thread through a system UIJob and makes the caller wait in join. If the
		// wait is interrupted, the trace is printed and the method returns possibly before r ran,
		// leaving results at their defaults.
		UIJob job = new UIJob("Open Dialog Job") {

			public IStatus runInUIThread(IProgressMonitor monitor) {
				r.run();
				return Status.OK_STATUS;
			}

		};
		job.setSystem(true);
		job.schedule();
		try {
			job.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new error status with the specified message and adds the specified exception to its log.
	 * 
	 * @param message
	 *            to associate with new error status
	 * @param e
	 *            a throwable to add to the new error status's log
	 * @return a new error status
	 */
	public static IStatus newErrorStatus(String message, Throwable e) {
		// Both overloads tag the status with the same hard-coded plug-in id and ERROR severity.
		return new Status(IStatus.ERROR, "com.ibm.debug.team.client.ui", message, e); //$NON-NLS-1$
	}

	/**
	 * Creates a new error status with the specified message and its log.
	 * 
	 * @param message
	 *            to associate with new error status
	 * @return a new error status
	 */
	public static IStatus newErrorStatus(String e) {
		return new Status(IStatus.ERROR, "com.ibm.debug.team.client.ui", e); //$NON-NLS-1$
	}

	/**
	 * 
	 * Returns true if the IDebugTarget backed by this teamDebugClient has been registered with RTC
	 */
	public static boolean isRegistered(IDebugTarget obj) {
		// A target counts as registered exactly when its launch carries a debug session id
		// attribute.
		if (getSessionId(obj) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Get the session ID for this IDebugTarget.
	 * returns null if session ID not available
	 */
	public static String getSessionId(IDebugTarget obj) {
		return obj.getLaunch().getAttribute("com.ibm.debug.team.client.ui.debugSessionId"); //$NON-NLS-1$
	}
	
	public static String getTeamRepository(IDebugTarget obj) {
		return obj.getLaunch().getAttribute("com.ibm.debug.team.client.ui.repositoryURI"); //$NON-NLS-1$
	}


	/**
	 * Tries the overload that takes a progress monitor first; if it throws anything, falls back to
	 * the single-argument overload.
	 */
	public static ITeamRepository getTeamRepository(String uri) {
		try {
			return TeamPlatform.getTeamRepositoryService().getTeamRepository(uri, new NullProgressMonitor());
		}
		catch(Exception e) {
			return TeamPlatform.getTeamRepositoryService().getTeamRepository(uri);
		}		
	}
	
	/**
	 * Returns null when no repository is found; otherwise casts the client library the repository
	 * provides for that interface.
	 */
	public static ITeamDebugClientLibrary getTeamDebugClientLibrary(String uri) {
		ITeamRepository repository = getTeamRepository(uri);
		if (repository != null) {
			return (ITeamDebugClientLibrary)repository.getClientLibrary(ITeamDebugClientLibrary.class);
		}
		return null;
	}
	
	/**
	 * Returns the user id the repository reports, or null when no repository is found for the URI.
	 */
	public static String getUserId(String teamRepositoryURI){
		ITeamRepository repository = getTeamRepository(teamRepositoryURI);
		if (repository != null) {
			return repository.getUserId();
		}
		return null;
	}
	
	/**
	 * Log a message to the plug-in log.
	 * 
	 * @param message
	 */
	public static void logError(String message){
		Activator.getDefault().getLog().log(TeamDebugUIUtil.newErrorStatus(message));
	}
	
	/**
	 * Uses the throwable's own message as the status message and attaches the throwable to the
	 * logged status.
	 */
	public static void logError(Throwable e){
		Activator.getDefault().getLog().log(TeamDebugUIUtil.newErrorStatus(e.getMessage(),e));
	}

	public static String bindMessage(String msg, Object[] args) {
		return NLS.bind(msg, args);
	}
	
	/**
	 * Builds a fresh model attribute from the model factory each time; key and value are stored as
	 * given.
	 */
	public static EDebugAttribute createAttribute(String key, String value) {
		EDebugAttribute attribute = ModelFactory.eINSTANCE.createEDebugAttribute();
		attribute.setKey(key);
		attribute.setValue(value);
		return attribute;
	}
	
	/**
	 * Re-runs the most recently used search, if there is one, so its results reflect current
	 * sessions.
	 */
	public static void refreshSearch() {
		AbstractSearch lastSearch = Activator.getLastSearchAction();
		if(lastSearch != null) {
			lastSearch.searchDebugSessions(null, false);
		}
	}
	
	/*
	 * Returns the canonical host name. 'localhost' and the local IP are resolved
	 * to the local machine's name. If the host cannot be resolved, the given hostname is returned.
	 */
	public static String getHostName(String hostname) {
		// Local names go through getLocalHost and other names through DNS, each giving the
		// canonical name. If resolution fails with UnknownHostException, the input string is
		// returned unchanged.
		try {
			if (hostname.equals(LOCAL_HOST) || hostname.equals(LOCAL_HOST_IP)) {
				InetAddress localhost = InetAddress.getLocalHost();
				return localhost.getCanonicalHostName();
			} else {
				InetAddress address = InetAddress.getByName(hostname);
				return address.getCanonicalHostName();
			}
		} catch (UnknownHostException e) {

		}
		return hostname;
	}
	
	/*
	 * Returns the IP address for the host. For the local host, the first address of a
	 * non loopback interface that is neither link local nor loopback is preferred.
	 * If the host cannot be resolved, the given hostname is returned.
	 */
	public static String getIPAddress(String hostname) {
		// For the local names, returns the first address on a non-loopback interface that is
		// neither link-local nor loopback, which may be IPv4 or IPv6. If there is none, it falls
		// back to getLocalHost.
		try {
			if (hostname.equals(LOCAL_HOST) || hostname.equals(LOCAL_HOST_IP)) {
				Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
				while (enumeration.hasMoreElements()) {
					NetworkInterface inter = enumeration.nextElement();
					if (!inter.isLoopback()) {
						Enumeration<InetAddress> inetAddresses = inter.getInetAddresses();
						while (inetAddresses.hasMoreElements()) {
							InetAddress address = inetAddresses.nextElement();
							if(address.isLinkLocalAddress() || address.isLoopbackAddress()) {
								continue;
							}
							return address.getHostAddress();
						}
					}
				}
				InetAddress localhost = InetAddress.getLocalHost();
				return localhost.getHostAddress();
			} else {
				// A name that resolves to loopback or link-local, for example "::1", is
				// re-resolved as the local host, so a routable local address is reported instead.
				InetAddress address = InetAddress.getByName(hostname);
				if(address.isLinkLocalAddress() || address.isLoopbackAddress()) {
					return getIPAddress(LOCAL_HOST);
				}
				return address.getHostAddress();
			}
		} catch (UnknownHostException e) {

		} catch (SocketException e) {

		}
		// On UnknownHostException or SocketException the input is returned unchanged, so a failed
		// local lookup yields "localhost".
		return hostname;
	}
	
	public static String[] getAllLocalhostIPs() {
		// A LinkedHashSet drops duplicate addresses and keeps insertion order, so the preferred
		// address from getIPAddress comes first.
		java.util.LinkedHashSet<String> list = new java.util.LinkedHashSet<String>();
		String bestGuess = TeamDebugUIUtil.getIPAddress(TeamDebugUIUtil.LOCAL_HOST);
		if (bestGuess != null) {
			list.add(bestGuess);
		}
		try {
			// If this lookup throws UnknownHostException, only the preferred address is returned.
			InetAddress[] addresses = CoreDaemon.getLocalAddress();
			for (int i = 0; i < addresses.length; i++) {
				list.add(addresses[i].getHostAddress());
			}
		}
		catch (java.net.UnknownHostException e) {;}
		return list.toArray(new String[0]);
	}
	
	/**
	 * Returns an empty array for a null URI or on any failure, including a missing client library.
	 * Otherwise it finds sessions of the Java debug type whose attributes match this host and
	 * port.
	 */
	public static EDebugSession[] getExistingDebugSession(String repositoryUri, String host, int port) {
		if(repositoryUri != null) {
			ITeamDebugClientLibrary lib = getTeamDebugClientLibrary(repositoryUri);
			try {
				EDebugAttribute hostAttribute = ModelFactory.eINSTANCE.createEDebugAttribute();
				hostAttribute.setKey("hostIP"); //$NON-NLS-1$
				// The host is normalized through getIPAddress so the value matches an IP-form
				// "hostIP" attribute; port 8000 is stored as "8000".
				String ipAddress = getIPAddress(host);
				hostAttribute.setValue(ipAddress);

				EDebugAttribute portAttribute = ModelFactory.eINSTANCE.createEDebugAttribute();
				portAttribute.setKey("port"); //$NON-NLS-1$
				portAttribute.setValue(String.valueOf(port));
				
				return lib.getDebugSessionsByAttributes("org.eclipse.jdt.debug", new EDebugAttribute[] {hostAttribute, portAttribute}); //$NON-NLS-1$
			}
			catch (Exception e) {
			}
		}
		return new EDebugSession[0];
	}
	
	/**
	 * Helper method to export all breakpoints. 
	 * 
	 */	
	public static String exportBreakpoints() {
		// Exports every breakpoint currently known to the debug breakpoint manager.
		return exportBreakpoints(DebugPlugin.getDefault().getBreakpointManager().getBreakpoints());
	}
	
	/**
	 * Exports breakpoints to a XML representation. If no breakpoint 
	 * elements are added, an empty string is returned.
	 *
	 * @param breakpoints list of breakpoints
	 *
	 * @return String that is XML representation of breakpoints
	 */
	public static String exportBreakpoints(IBreakpoint[] breakpoints) {
		// An empty array skips the export operation entirely and returns an empty string.
		if (breakpoints.length > 0 ) {
			ExportBreakpointsOperation exportAction= new ExportBreakpointsOperation(breakpoints);
			String content = ""; //$NON-NLS-1$
			try {
				exportAction.run(new NullProgressMonitor());
				content = exportAction.getBuffer().toString();
			} catch (InvocationTargetException e) {
				TeamDebugUIUtil.logError(e);
			}
			return content;
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Opens the provided TransferWizard and waits for its result.
	 * 
	 * @param wiz
	 */
	public static BaseTransferSettings openTransferWizard(final BaseTransferWizard wiz) {
		// The wizard dialog blocks on open inside the Runnable, so the wizard result is read only
		// after the user closes it and the join returns.
		Runnable r = new Runnable() {			
			@Override
			public void run() {
				wiz.setNeedsProgressMonitor(true);
				wiz.setWindowTitle(Messages.TeamDebugUIUtil_5);
				WizardDialog wizdialog = new WizardDialog(getShell(), wiz);
				wizdialog.setBlockOnOpen(true);
				wizdialog.open();
			}
		};
		
		openDialogAndWaitForResult(r);
		
		return wiz.getWizardResult();
	}
	
	/**
	 * Helper method to import breakpoints from an XML buffer. 
	 * 
	 */
	public static void importBreakpoints(StringBuffer breakpoints, String workingSetName, boolean overwrite) {
		// Parses the XML buffer; the overwrite flag is passed straight through to the import
		// operation.
		ImportBreakpointsOperation importer= new ImportBreakpointsOperation(breakpoints, overwrite, false);
		try {
			importer.run(new NullProgressMonitor());
			IBreakpoint[] bps = importer.getImportedBreakpoints();
			
			// The steps run in this order: tag each marker with the set name, remove the
			// breakpoints from every other working set, then add them to the named set. Any
			// exception opens an error dialog, and steps already done are not undone.
			updateMarkers(workingSetName, bps);
			removeFromWorkingSet(workingSetName, bps);
			createWorkingSet(workingSetName, bps);
		}	
	    catch(Exception e) {
	 	   openErrorDialog(Messages.TeamDebugUIUtil_0, Messages.TeamDebugUIUtil_1, e);
	    }
	}
	
	private static void updateMarkers(String workingSetName, IBreakpoint[] breakpoints) throws CoreException {
		IMarker marker= null;
        StringBuffer wsname= new StringBuffer();
        // The marker value is this fixed prefix followed by the set name, so "MySet" becomes
        // "<;#>MySet", replacing any earlier value of that attribute.
        wsname.append("<;#>"); //$NON-NLS-1$
        wsname.append(workingSetName);
        
	    for (int i = 0; i < breakpoints.length; i++) {
	    	marker = breakpoints[i].getMarker();
	        marker.setAttribute("workingset_name", wsname.toString()); //$NON-NLS-1$
	    }
	}
	
	/**
	 * Removes the imported breakpoints from every working set except the named one, so each
	 * breakpoint ends up only in that set.
	 */
	private static void removeFromWorkingSet(String workingSetName, IBreakpoint[] breakpoints) {
		IWorkingSetManager wsmanager = PlatformUI.getWorkbench().getWorkingSetManager();
		ArrayList<IWorkingSet> sets = new ArrayList<IWorkingSet>( Arrays.asList(wsmanager.getWorkingSets()));
		// If no set has this name, getWorkingSet gives null and nothing is removed from the list.
		sets.remove(wsmanager.getWorkingSet(workingSetName));
		
		IWorkingSet set = null;
		ArrayList<IAdaptable> currBps = null;
		
		for (int i = 0; i < sets.size(); i++) {
			set = sets.get(i);
			
			currBps = new ArrayList<IAdaptable>(Arrays.asList(set.getElements()));	
		    for (int j = 0; j < breakpoints.length; j++) {
                currBps.remove(breakpoints[j]);
            }
            
		    // Elements are written back for every remaining set, even when none of the breakpoints
		    // was in it.
		    set.setElements(currBps.toArray(new IAdaptable[currBps.size()]));
		}
	}
	
	/**
	 * Creates the named set as a breakpoint working set if it does not exist, then appends the
	 * breakpoints it lacks after the existing elements.
	 */
	private static void createWorkingSet(String setname, IBreakpoint[] breakpoints) {
		IWorkingSetManager wsmanager = PlatformUI.getWorkbench().getWorkingSetManager();
		
		IWorkingSet set = wsmanager.getWorkingSet(setname);
		if (set == null) {
			set = wsmanager.createWorkingSet(setname, new IAdaptable[] {});
			set.setId("org.eclipse.debug.ui.breakpointWorkingSet"); //$NON-NLS-1$
			wsmanager.addWorkingSet(set);
		}
		
		ArrayList<IBreakpoint> newBreakpoints = new ArrayList<IBreakpoint>();
	    for (int i = 0; i < breakpoints.length; i++) {
            IBreakpoint bp = breakpoints[i];	    
            if(!setContainsBreakpoint(set, bp)) {
                newBreakpoints.add(bp);
            }
	    }
	    	
	    // Existing order is kept: a set [A, B] receiving [B, C] becomes [A, B, C].
	    if (newBreakpoints.size() > 0) {
	    	IAdaptable[] elements = set.getElements();
	    	IAdaptable[] newElements = new IAdaptable[elements.length + newBreakpoints.size()];
	    	System.arraycopy(elements, 0, newElements, 0, elements.length);
	    	for (int i = 0; i < newBreakpoints.size(); i++) {
				newElements[elements.length + i] = (IAdaptable)newBreakpoints.get(i);
			}
	       set.setElements(newElements);	
	    }
	}
	
	/**
	 * Membership is decided by equals against each current element of the set.
	 */
	private static boolean setContainsBreakpoint(IWorkingSet set, IBreakpoint breakpoint) {
		IAdaptable[] elements = set.getElements();
		for (int i = 0; i < elements.length; i++) {
			if (elements[i].equals(breakpoint)) {
				return true;
			}			
		}
		
		return false;
	}
	
	/**
	 * Always false, so team debugging starts disabled by default.
	 */
	public static boolean getDefaultTeamDebugEnablement()
	{
		return false;
	}
	
	/**
	 * Joins user ids with commas in key-set order, so keys "a" and "b" give "a,b", and an empty
	 * map gives "". When the only id is the park id, a localized "nobody" text is returned
	 * instead.
	 */
	public static String getUsers(EDebugSession debugSession) {
		EMap<String,EUser> users = debugSession.getUsers();
		Object[] keys = users.keySet().toArray();
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < keys.length; i++) {
			String userId = (String)keys[i];
			if (i > 0) {
				sb.append(',');
			}
			sb.append(userId);
		}		
		String str = sb.toString();
		if (str.equals("com.ibm.debug.team.park")) { //$NON-NLS-1$
			return Messages.TeamDebugViewMessages_nobody;
		}
		return str;
	}
	
	/**
	 * On an EMap, get(0) is a positional lookup, so this returns the key of the first entry. A
	 * null or empty map gives "".
	 */
	public static String getCurrentDebugUser(EDebugSession debugSession) {
		EMap<String,EUser> users = debugSession.getUsers();
		if (users != null && users.size() > 0) {
			return users.get(0).getKey();
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Saves source locator memento to the server
	 * @param library
	 * @param id
	 * @param config
	 * @throws TeamRepositoryException
	 */
	public static void saveSourceLocatorMemento(ITeamDebugClientLibrary library, String id, ILaunchConfiguration config) throws TeamRepositoryException {
		// Stores the configuration's source locator memento, or "" when it is absent, as the
		// "sourceLocator.memento" attribute. If reading the configuration fails, nothing is saved;
		// repository errors from setAttribute propagate to the caller.
		try {
			String sourceLocatorMemento = config.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, ""); //$NON-NLS-1$
			EDebugAttribute attr = TeamDebugUIUtil.createAttribute("sourceLocator.memento", sourceLocatorMemento); //$NON-NLS-1$
			library.setAttribute(id, -1, attr);
		}
		catch (CoreException e) {
		  //do nothing
		}
	}
	
	/**
	 * Logs into the repository if needed and schedules the job once logged in.
	 * 
	 * @param repository
	 * @param job
	 */
	public static void loginAndRunJob(final ITeamRepository repository, final Job job) {
		// Its done method is the hook that schedules the job once login ends, provided the monitor
		// was not cancelled and the repository is logged in.
		final ProgressMonitorWrapper wrapper = new ProgressMonitorWrapper(new NullProgressMonitor()) {
			
			private boolean fJobScheduled = false;
			
			@Override
			public void done() {
				if (!getWrappedProgressMonitor().isCanceled() && repository.loggedIn() && !fJobScheduled) {
					// Set before scheduling so a second done call cannot schedule the job again.
					fJobScheduled = true;
					job.schedule();
				}
				super.done();
			}
		};
		
		Job loginJob = new Job("login") {

			protected IStatus run(IProgressMonitor monitor) {
				try {
					if (!repository.loggedIn()) {
						repository.login(wrapper);
					}
				}
				catch (TeamRepositoryException e) {
					// A failed login shows an error dialog; the job is not scheduled, yet the
					// login job still returns OK.
					TeamDebugUIUtil.openErrorDialog(Messages.TeamLaunchConfigTab_10, Messages.TeamLaunchConfigTab_10, e);
				}
				return Status.OK_STATUS;
			}
		};
		loginJob.setSystem(true);
		loginJob.schedule();
	}
	
	public static boolean isRTCInstalled()
	{
		// Probes by touching the platform class; a NoClassDefFoundError means the repository
		// classes are absent, and the result is cached in RTC_INSTALLED.
		if(RTC_INSTALLED == null)
		{
			try {
				TeamPlatform.getTeamRepositoryService();
				RTC_INSTALLED = Boolean.TRUE;
			}
			catch(NoClassDefFoundError e)
			{
				RTC_INSTALLED = Boolean.FALSE;
			}
		}
		return RTC_INSTALLED.booleanValue();
	}
	
	public static void registerLoginParticipants() {
		ITeamRepositoryService service = TeamPlatform.getTeamRepositoryService();
		ITeamRepository repositories[] = service.getTeamRepositories();
		// Adds the shared login participant to every known repository, and calls handleLogin right
		// away for any repository already logged in, since that login has already happened.
		for (int i = 0; i < repositories.length; i++) {
			repositories[i].addLoginParticipant(LoginParticipant.getLoginParticipant());
			if (repositories[i].loggedIn()) {
				LoginParticipant.getLoginParticipant().handleLogin(repositories[i]);
			}
		}

		// The listener handles repository service changes from now on.
		ITeamRepositoryService.IRepositoryServiceListener serviceListener = RepositoryServiceListener.newRepositoryServiceListener();
		service.addRepositoryServiceListener(serviceListener);
		
		//setup drag and drop listeners for the TeamDebug view
		new DebugViewDNDSupport();
	}
	
	/**
	 * Determines if the provided version of Team Debug Client Library supports sending source across the wire
	 * 
	 * @param lib
	 * @return true if lib supports source transfer between hosts
	 */
	public static boolean isSourceTransferSupported(ITeamDebugClientLibrary lib, String receiverId) {
		// Source transfer needs the extended library interface, a non-null receiver, and a
		// receiver client version of at least 2; version 1 gives false. A lookup failure is logged
		// and also gives false.
		if (lib instanceof ITeamDebugClientLibrary2 && receiverId != null) {
			ITeamDebugClientLibrary2 lib2 = (ITeamDebugClientLibrary2)lib;
			try {
				int version = lib2.getUserClientVersion(receiverId);
				if (version >= 2) {
					return true;
				}
				else {
					return false;
				}
			}
			catch (TeamRepositoryException e) {
				TeamDebugUIUtil.logError(e);
			}
		}
		return false;
	}
	
	/**
	 * Builds a preference key unique to the session from its id and the overwrite suffix.
	 */
	public static String getSourceTransferOverwriteKey(String debugSessionId) {
		return new StringBuffer(debugSessionId).append(TeamDebugUIUtil.OVERWRITE_SOURCE_SUFFIX).toString();
	}
	
	public static String getAddToSourceLookupKey(String debugSessionId) {
		return new StringBuffer(debugSessionId).append(TeamDebugUIUtil.ADD_TO_SOURCE_LOOKUP_SUFFIX).toString();
	}
}
