/*
 * Moves an Eclipse JDT debug launch between a direct JDI socket attachment and a team debug server
 * session, and sets up the receiving side of such a session. Adding a launch disconnects its
 * target, registers a session carrying the target VM host, port and project, connects as a client
 * to learn the debug service host and port, forwards console output, and reattaches JDI through
 * that service. Opening a session hyperlink does the reverse for a receiver: it requests the
 * session, builds a hidden launch configuration, imports breakpoints and sources, recreates remote
 * console processes and attaches. Removing deletes the server session and reattaches straight to
 * the target VM, while park and transfer use a wizard to choose what to upload. Team attributes
 * stored on the launch, such as the session id and service host and port, link these paths;
 * subclasses supply the launch configuration type id.
 */
package com.ibm.debug.team.client.ui.jdt;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ITeamDebugClientLibrary2;
import com.ibm.debug.team.client.ui.Activator;
import com.ibm.debug.team.client.ui.BaseTransferSettings;
import com.ibm.debug.team.client.ui.BaseTransferWizard;
import com.ibm.debug.team.client.ui.TeamLaunchInfo;
import com.ibm.debug.team.client.ui.UserCancelledOperationException;
import com.ibm.debug.team.client.ui.internal.ITeamDebugUIConstants;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.base.AbstractTeamDebugDelegate;
import com.ibm.debug.team.client.ui.internal.base.LaunchUtils;
import com.ibm.debug.team.client.ui.internal.dnd.TeamDebugHyperLinkHandler;
import com.ibm.debug.team.client.ui.internal.io.ProcessIOConnection;
import com.ibm.debug.team.client.ui.internal.io.RemoteProcess;
import com.ibm.debug.team.client.ui.internal.sourcetransfer.SourceTransferUnit;
import com.ibm.debug.team.client.ui.internal.sourcetransfer.SourceUtils;
import com.ibm.debug.team.client.ui.internal.sourcetransfer.ZipFileExportOperation;
import com.ibm.debug.team.client.ui.internal.sourcetransfer.ZipFileImporter;
import com.ibm.debug.team.client.ui.internal.transfer.TeamDebugContext;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.foundation.rcp.core.hyperlinks.ContextProvider;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdi.Bootstrap;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.sourcelookup.containers.JavaProjectSourceContainer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.progress.UIJob;

/**
 * Abstract JDT delegate; the only abstract hook is getLaunchConfigurationTypeId, and the protected
 * methods getPreferredProcessID, setDebugSessionAttributesForDebugTarget,
 * setLaunchConfigurationAttributes and decorateDebugTargetLabel are the points subclasses can
 * override to change the flows.
 */
public abstract class AbstractJavaTeamDebugDelegate extends AbstractTeamDebugDelegate {

	private static void 
	addSourceLookupPath(ILaunchConfigurationWorkingCopy config)
	{
	}

	/**
	 * Create a new debug target given the launch and a connection mechanism.
	 * 
	 * @param launch
	 * @param process
	 * @param host
	 * @param port
	 * @param timeout
	 * @param allowTerminate
	 * @param allowDisconnect
	 * @param resume
	 * @param label
	 * @param team
	 * @param modelId
	 * @return the new debug target
	 * @throws CoreException
	 */
	protected IDebugTarget createDebugTarget(ILaunch launch, IProcess process, String host, String port, int timeout,
			boolean allowTerminate, boolean allowDisconnect, boolean resume, String label, boolean team, String modelId)
	throws CoreException
	{
		// jvmAttach throws instead of returning null on failure, so vm is always usable here and a
		// failed attach surfaces to the caller as a CoreException.
		VirtualMachine vm = jvmAttach(host, port, timeout);

		// A null or empty label falls back to the generated VM[host:port] style label, so callers
		// can pass null to get a default name.
		if (label == null || label.length() < 1) {
			label = getVMLabel(vm, host, port);
		}

		// Decoration runs after the fallback, so a generated label is also wrapped when the team
		// flag is set.
		label = decorateDebugTargetLabel(label, team);

		// The JDI model builds the target on the already attached VM; the boolean arguments are
		// passed through from the caller except the last, which is fixed to true.
		IJavaDebugTarget javaDebugTarget = (IJavaDebugTarget) JDIDebugModel.newDebugTarget(launch, vm, label, process, allowTerminate,
				allowDisconnect, true);

				return javaDebugTarget;

	}


	/**
	 * Adds the ability to 'decorate' the debug target label, using the "team" flag.
	 * This allows implementors to know that the func was called from Team Java Debug
	 * vs. other launch delegates.
	 * @param label
	 */
	protected String decorateDebugTargetLabel(String label, boolean team)
	{
		// Only team targets are rewritten through the LaunchUtils_0 message pattern with the label
		// as its single argument; non-team labels come back unchanged.
		if (team) {
			label = TeamDebugUIUtil.bindMessage(Messages.LaunchUtils_0, new String[]{label});
		}
		return label;
	}

	/**
	 * Generate the label to be used in a debug target
	 * @param vm
	 * @param host
	 * @param port
	 * @return String
	 */
	protected String getVMLabel(VirtualMachine vm, String host, String port)
	{
		// Builds "name[host:port]"; for a VM named X at host localhost and port 8000 the result is
		// "X[localhost:8000]".
		StringBuffer vmLabel = new StringBuffer();
		try {
			// vm.name() queries the remote VM and can fail at runtime, for example after a
			// disconnect, so the label falls back to "VM[localhost:8000]" instead of aborting
			// target creation.
			vmLabel.append(vm.name());
		} catch (RuntimeException e) {
			vmLabel.append("VM"); //$NON-NLS-1$
		}
		vmLabel.append('[');
		vmLabel.append(host);
		vmLabel.append(':');
		vmLabel.append(port);
		vmLabel.append(']');
		return vmLabel.toString();
	}

	/**
	 * Picks the JDI socket attaching connector by scanning the connectors that the Eclipse JDI
	 * bootstrap exposes.
	 */
	private AttachingConnector getConnector()
	{
		// Get the attaching connectors
		AttachingConnector connector = null;
		// The loop stops at the first connector named com.sun.jdi.SocketAttach; only that
		// connector accepts the hostname, port and timeout arguments that jvmAttach sets.
		java.util.Iterator iter = Bootstrap.virtualMachineManager().attachingConnectors().iterator();
		while (iter.hasNext()) {
			connector = (AttachingConnector) iter.next();
			if (connector.name().equals("com.sun.jdi.SocketAttach")) { //$NON-NLS-1$
				break;
			}
		}
		return connector;
	}

	/**
	 * Always throws, so callers can treat a call to it as the end of the method; the message is
	 * the AbstractJDTTeamLaunchDelegate_0 pattern bound with host and port.
	 */
	private void handleFailedToAttach(String host, String port) throws CoreException
	{
		String message = Messages.bind(Messages.AbstractJDTTeamLaunchDelegate_0, new String[] {host, port});
		throw new CoreException(TeamDebugUIUtil.newErrorStatus(message));
	}

	/**
	 * Attaches over a socket with the given host, port and timeout in milliseconds, returning a
	 * non-null VM or throwing a CoreException.
	 */
	protected VirtualMachine jvmAttach(String host, String port, int timeout) throws CoreException
	{
		// Get the attaching connectors
		AttachingConnector connector = getConnector();

		// Get required arguments and attach to the jvm
		Map map = connector.defaultArguments();
		// Connector arguments are string-valued, so the numeric timeout is converted with
		// String.valueOf before being set; the argument keys hostname, port and timeout are the
		// socket connector's own names.
		Connector.Argument param = (Connector.Argument)map.get("hostname"); //$NON-NLS-1$
		param.setValue(host);
		param = (Connector.Argument) map.get("port"); //$NON-NLS-1$
		param.setValue(port);
		param = (Connector.Argument) map.get("timeout"); //$NON-NLS-1$
		param.setValue(String.valueOf(timeout));

		VirtualMachine vm = null;
		try {

			// attach to the remote vm
			try {
				// An IOException such as a refused connection is only logged here; vm stays null
				// and the null check below turns it into the CoreException.
				vm = connector.attach(map);
			} catch (IOException e) {
				TeamDebugUIUtil.logError(e);
			}

			// Reached when attach returned nothing or threw IOException; both paths end in the
			// same failure message.
			if (vm==null) {
				handleFailedToAttach(host, port);
			}

		}
		catch (IllegalConnectorArgumentsException e) {
			TeamDebugUIUtil.logError(e);
			// Invalid connector arguments, for example a port string that is not a number, are
			// reported the same way as an unreachable VM.
			handleFailedToAttach(host, port);
		}

		return vm;
	}

	/**
	 * Writes the target host and port into the remote-application connect map of the configuration
	 * and saves it, keeping existing values that already mean the same address.
	 */
	protected void addConnectionInfoToConfig(ILaunchConfigurationWorkingCopy config, String host, int port)
	{
		Map map = null;
		String origHost = null;
		String origPort = null;
		try {
			// Reading the stored map may fail; in that case both original values stay null and the
			// new host and port are written unconditionally.
			map = config.getAttribute(ITeamDebugUIConstants.REMOTE_JAVA_APP_ATTR_CONNECT_MAP, (Map)null);
			if (map != null) {
				origHost = (String)map.get("hostname"); //$NON-NLS-1$
				origPort = (String)map.get("port"); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			// do nothing here, origHost and origPort are already null
		}

		if (map == null) {
			map = new HashMap();
		}

		boolean write = true;
		if (origHost != null)
		{
			String origIp = TeamDebugUIUtil.getIPAddress(origHost);
			String newIp = TeamDebugUIUtil.getIPAddress(host);
			if (origIp.equals(newIp))
				write = false;
		}
		if (write)
			map.put("hostname", host); //$NON-NLS-1$

		write = true;
		if (origPort != null)
		{
			// The stored port is a string; "8000" compared with port 8000 is equal, so the entry
			// is left untouched.
			int origPortValue = Integer.valueOf(origPort).intValue();
			if (origPortValue == port)
				write = false;
		}
		if (write)
			map.put("port", String.valueOf(port)); //$NON-NLS-1$

		// The whole map is written back even when neither entry changed, and the save is attempted
		// each time; a failed save is logged and not reported.
		config.setAttribute(ITeamDebugUIConstants.REMOTE_JAVA_APP_ATTR_CONNECT_MAP, map);
		try {
			config.doSave();
		} catch (CoreException e) {
			TeamDebugUIUtil.logError(e);
		}
	}

	/*
	 * Performs bulk of the work involved with adding an existing java launch into Team Debug.
	 */
	@Override
	public IStatus addToTeamRepository(TeamLaunchInfo info, IProgressMonitor monitor) 
	{
		// Source of the values the rollback paths use: the original debug target and the target VM
		// host and port captured before the target is disconnected.
		ITeamRepository repository = info.getRepository();
		IDebugTarget target 	= info.getTarget();
		ILaunch launch 			= info.getLaunch();
		ILaunchConfiguration launchConfig = launch.getLaunchConfiguration();

		// Save the host and port so the values can be restored in case of error.
		String targetVMHost 	= info.getTargetVMHost();
		// The host is normalized to a host name before registration so the server and the later
		// rollback see the same form.
		targetVMHost = TeamDebugUIUtil.getHostName(targetVMHost);

		int targetVMPort 		= info.getTargetVMPort();

		// Without a team debug client library on the repository nothing is done and OK is
		// returned, leaving the launch unchanged.
		ITeamDebugClientLibrary library = (ITeamDebugClientLibrary)repository.getClientLibrary(ITeamDebugClientLibrary.class);
		EDebugSession result = null;
		if (library != null) {
			try 
			{
				// Checking cancel before disconnecting means a cancel at this point leaves the
				// original target connected.
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}

				// The direct target must be released before the team server connects to the same
				// VM.
				if (target != null) {
					target.disconnect();
				}
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}

				// Register the team debug session with the team debug server
				result = registerToTeamRepository(library, launch, repository, launchConfig.getName(), targetVMHost, targetVMPort, getModelId(target));
				// A null session means no JDT connection was offered; the launch is reattached
				// directly to the original VM with team false so the user keeps debugging locally.
				if (result == null) {
					attachToDebug(null, targetVMHost, targetVMPort, launch, launch.getProcesses(), false, true, true, true, getModelId(target));
					return Status.CANCEL_STATUS;
				}
				JavaDebugSession session = new JavaDebugSession(result);

				String message = new String(Messages.AbstractJDTTeamLaunchDelegate_2);
				// Label pattern AbstractJDTTeamLaunchDelegate_2 bound with the configuration name
				// and the target VM host and port as the server recorded them; it is both stored
				// on the session and used for the new target.
				String label = Messages.bind(message,
						new String[] { launch.getLaunchConfiguration().getName(),
						session.getTargetVMHost(),
						String.valueOf(session.getTargetVMPort())});
				// Stored under debugTarget.name so removeFromTeamRepository can reuse the label
				// when it reattaches directly.
				setDebugSessionAttribute(library, result, "debugTarget.name", label); //$NON-NLS-1$

				//Can be overridden by sub-class
				setDebugSessionAttributesForDebugTarget(library, result, target);

				// From here on the session already exists on the server, so each cancel removes it
				// again before returning.
				if (monitor.isCanceled()) {
					library.removeDebugSession(TeamDebugUIUtil.getUserId(repository.getRepositoryURI()), session.getId());
					return Status.CANCEL_STATUS;
				}

				IProcess[] processes = launch.getProcesses();
				// Console forwarding is set up only when the launch has processes, because
				// createProcessIOConnection indexes the preferred process.
				if (processes.length > 0)
				{
					createProcessIOConnection(launch, repository, result, processes);
				}
				if (monitor.isCanceled()) {
					library.removeDebugSession(TeamDebugUIUtil.getUserId(repository.getRepositoryURI()), session.getId());
					return Status.CANCEL_STATUS;
				}

				// And try to attach to the debug service
				IDebugTarget newTarget = attachToDebug(label, session.getDebugServiceHost(),
						session.getDebugServicePort(), launch, processes, true, true, true, true, getModelId(target));
				// A failed attach through the service leaves nothing to debug, so the registered
				// session is removed to avoid an orphan on the server.
				if (newTarget == null) {
					library.removeDebugSession(TeamDebugUIUtil.getUserId(repository.getRepositoryURI()), session.getId());
					return Status.CANCEL_STATUS;
				}

			} catch (TeamRepositoryException e) {
				// Failed to publish, reconnect to old debug target
				attachToDebug(null, targetVMHost, targetVMPort, launch, launch.getProcesses(), false, true, true, true, getModelId(target));
				// Clears the team attributes on the launch, giving it back its configuration name
				// as a local launch.
				setTeamAttributes(launch, launchConfig.getName(), null, null, null, -1);

				// A launch whose reattach failed and which has no processes would be an empty
				// entry in the Debug view, so it is removed.
				if (launch.getDebugTargets().length == 0 && launch.getProcesses().length == 0) {
					//If there aren't any existing debug targets or processes left, remove the launch
					DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
				}

				// Server failures are shown to the user and reported as cancel, not as an error
				// status.
				TeamDebugUIUtil.openErrorDialog(Messages.AbstractTeamLaunchDelegate_5, Messages.AbstractTeamLaunchDelegate_6, e);
				return Status.CANCEL_STATUS;
			} catch (DebugException e) {
				// A DebugException comes from disconnecting the original target; no server session
				// exists yet, so nothing is rolled back.
				TeamDebugUIUtil.openErrorDialog(Messages.AbstractTeamLaunchDelegate_5, Messages.ToggleTeamDebugAction_7, e);
				return Status.CANCEL_STATUS;
			}

		}
		return Status.OK_STATUS;
	}

	/**
	 * Opens an I/O connection to the debuggee console so that the output
	 * of the given processes is forwarded through the team debug session.
	 * @param launch
	 * @param repository
	 * @param session
	 * @param processes
	 */
	protected void createProcessIOConnection(ILaunch launch, ITeamRepository repository, EDebugSession session, IProcess[] processes)
	{
		// Opens a com.ibm.debug.io connection on the session as the target side and starts pumping
		// the given processes' streams into it.
		String userId = TeamDebugUIUtil.getUserId(repository.getRepositoryURI());
		ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(repository.getRepositoryURI());
		String debugSessionId = session.getId();
		String connectionType = "com.ibm.debug.io"; //$NON-NLS-1$
		ArrayList<EDebugAttribute> attributeList = new ArrayList<EDebugAttribute>();

		// Only the newer client library understands several processes; for it the process list is
		// described with numProcesses plus processName_i and processID_i entries, which
		// createProcess reads back on the receiving side.
		if (library instanceof ITeamDebugClientLibrary2) {
			attributeList.add(TeamDebugUIUtil.createAttribute("numProcesses", Integer.toString(processes.length))); //$NON-NLS-1$

			StringBuffer keyAttribute = new StringBuffer();

			// For two processes this adds processName_0, processID_0 = 0, processName_1 and
			// processID_1 = 1; the key buffer is reset after each key so the index is never
			// appended twice.
			for (int i = 0; i < processes.length; i++) {
				keyAttribute.append("processName");
				keyAttribute.append("_");
				keyAttribute.append(i);
				attributeList.add(TeamDebugUIUtil.createAttribute(keyAttribute.toString(), processes[i].getLabel()));
				keyAttribute.setLength(0);

				keyAttribute.append("processID");
				keyAttribute.append("_");
				keyAttribute.append(i);
				attributeList.add(TeamDebugUIUtil.createAttribute(keyAttribute.toString(), Integer.toString(i)));
				keyAttribute.setLength(0);
			}
		}

		// The launch console encoding may be null; the attribute is sent with that raw value,
		// while the local connection below falls back to the workspace encoding.
		String encoding = launch.getAttribute("org.eclipse.debug.ui.ATTR_CONSOLE_ENCODING"); //$NON-NLS-1$
		attributeList.add(TeamDebugUIUtil.createAttribute("encoding", encoding)); //$NON-NLS-1$
		// The preferred index must lie within processes, which must be non-empty; the default
		// returns 0, and its label is also sent as the single processName used by older receivers.
		int preferredProcessID = getPreferredProcessID(processes);
		attributeList.add(TeamDebugUIUtil.createAttribute("processName", processes[preferredProcessID].getLabel())); //$NON-NLS-1$
		attributeList.add(TeamDebugUIUtil.createAttribute("preferredProcessID", Integer.toString(preferredProcessID))); //$NON-NLS-1$
		
		EDebugAttribute[] attributes = attributeList.toArray(new EDebugAttribute[0]);

		try {
			// A server failure is logged only, so adding to the team repository continues without
			// console forwarding.
			EDebugConnection connection = library.connectWithTarget(userId, debugSessionId, connectionType, attributes);

			if (encoding == null) {
				encoding = ResourcesPlugin.getEncoding();
			}

			// Multi-process I/O is enabled exactly when the library is the second version,
			// matching the attributes added above.
			boolean multiProcessIOSupported = false;
			if (library instanceof ITeamDebugClientLibrary2) {
				multiProcessIOSupported = true;
			}

			ProcessIOConnection processConnection = new ProcessIOConnection(processes, connection, encoding, multiProcessIOSupported, preferredProcessID);
			// Reading starts immediately after creation, so output produced from now on is
			// forwarded.
			processConnection.startReading();
		} catch (TeamRepositoryException e) {
			TeamDebugUIUtil.logError(e);
		}
	}
	
	/**
	 * Index into the process array of the process whose console is treated as primary; the default
	 * always picks the first process.
	 */
	protected int getPreferredProcessID(IProcess[] iProcesses)
	{
		return 0;
	}
	
	/**
	 * Adds a session to the server for the given target VM and connects as client to its JDT
	 * connection; returns the session with the service connection, or null after removing the
	 * session when no JDT connection exists.
	 */
	protected EDebugSession registerToTeamRepository(ITeamDebugClientLibrary library, ILaunch launch, ITeamRepository repository, String sessionName, String targetVMHost, int targetVMPort, String modelId) throws TeamRepositoryException {

		String userId = repository.getUserId();

		// The resolved IP is sent next to the host name so receivers can reach the VM even when
		// the name is not resolvable for them.
		String ipAddress = TeamDebugUIUtil.getIPAddress(targetVMHost);
		EDebugAttribute targetHostAttr = TeamDebugUIUtil.createAttribute("host", targetVMHost); //$NON-NLS-1$
		EDebugAttribute targetHostIpAttr = TeamDebugUIUtil.createAttribute("hostIP", ipAddress); //$NON-NLS-1$
		EDebugAttribute targetPortAttr = TeamDebugUIUtil.createAttribute("port", String.valueOf(targetVMPort)); //$NON-NLS-1$
		EDebugAttribute sessionNameAttr = TeamDebugUIUtil.createAttribute("debugSession.name", sessionName); //$NON-NLS-1$

		EDebugAttribute projectAttr = null;

		try {
			// A configuration without a project name yields "" and no project attribute; a project
			// attribute lets receivers and the reverse path set the project on their
			// configuration.
			String projName = launch.getLaunchConfiguration().getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
			if (!projName.equals("")) { //$NON-NLS-1$
				projectAttr = TeamDebugUIUtil.createAttribute("project", projName); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			// This shouldn't happen. Ignore this and proceed.
		}

		// The attribute order is host, port, session name, host IP and then the optional project.
		ArrayList<EDebugAttribute> attributes = new ArrayList<EDebugAttribute>();
		attributes.add(targetHostAttr);
		attributes.add(targetPortAttr);
		attributes.add(sessionNameAttr);
		attributes.add(targetHostIpAttr);
		if (projectAttr != null) {
			attributes.add(projectAttr);
		}
		// The server answers with the session including its offered connections, which are
		// searched below for the JDT one.
		EDebugSession session = library.addDebugSession(userId, modelId, attributes.toArray(new EDebugAttribute[0]));

		EDebugConnection javaConnection = null;
		// Only the first connection of type org.eclipse.jdt.debug is used; other connection types
		// such as console I/O are skipped.
		EList<EDebugConnection> connections = session.getConnections();
		Iterator<EDebugConnection> iter = connections.iterator();
		while (iter.hasNext())
		{
			EDebugConnection connection = iter.next();
			if (connection.getConnectionType().equals("org.eclipse.jdt.debug")) { //$NON-NLS-1$
				javaConnection = connection;
				break;
			}
		}
		// Without a JDT connection no client connection is made; the session is removed again
		// and null is returned.
		if (javaConnection == null) {
			library.removeDebugSession(userId, session.getId());
			return null;
		}
		// Connecting as a client returns a connection whose attributes carry serviceDebugHost and
		// serviceDebugPort, the address JDI must attach to instead of the VM.
		EDebugConnection connection = library.connectWithClient(userId, session.getId(), javaConnection.getConnectionId(), new EDebugAttribute[0]);
		String debugServiceHost = connection.getAttributes().get("serviceDebugHost"); //$NON-NLS-1$
		String debugServicePort = connection.getAttributes().get("serviceDebugPort"); //$NON-NLS-1$

		// Replace original connection with one that has service debug port info
		session.getConnections().remove(connection.getConnectionId());
		session.getConnections().add(connection.getConnectionId(), connection);

		// Team attributes are only stored when both service values came back; Integer.valueOf
		// throws NumberFormatException if the port is not numeric.
		if (debugServiceHost != null && debugServicePort != null) {
			setTeamAttributes(launch, sessionName, session.getId(), repository.getRepositoryURI(), debugServiceHost, Integer.valueOf(debugServicePort));
		}
		return session;
	}

	/*
	 * Performs bulk of the work involved with connecting to a debug service URI
	 */
	@Override
	public IStatus openHyperlink(URI hyperlink, ContextProvider contextProvider, IProgressMonitor monitor)
	{
		// Opens a team debug session from its hyperlink; every user-visible failure is shown in a
		// dialog and OK is returned, while errors from creating a configuration or launch return
		// an error status.
		if (monitor.isCanceled()) {
			return Status.CANCEL_STATUS;
		}

		// Links whose path lacks com.ibm.debug.team are ignored and produce OK without any action.
		final String path = hyperlink.getPath();

		// First, make sure there is a Team host again part of the URI
		if (path.indexOf("com.ibm.debug.team") >= 0) { //$NON-NLS-1$
			final String fullPath = hyperlink.toString();
			// Both the repository URI and the session id are decoded from the link; a link without
			// a repository URI is ignored.
			String teamRepositoryURI = TeamDebugHyperLinkHandler.decodeTeamRepositoryURI(fullPath);
			if (teamRepositoryURI != null) {

				final ITeamDebugClientLibrary lib = TeamDebugUIUtil.getTeamDebugClientLibrary(teamRepositoryURI);
				if (lib != null) {
					EDebugSession session = null;
					String debugSessionId = TeamDebugHyperLinkHandler.decodeDebugSessionId(hyperlink);
					try {
						final ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(teamRepositoryURI);
						final IClientLibraryContext context = (IClientLibraryContext)repository;

						// see if we have to prompt user for source attachments
						

						// It is possible that the team debug server will take some time to return the debug session
						// So we use a cancelable service call so the user could break out in the case we wait too long or the user changes his mind
						final boolean supportsSourceTransfer=lib instanceof ITeamDebugClientLibrary2;
						// Asks the user what to receive before requesting the session, because the
						// request itself tells the server whether sources are wanted.
						BaseTransferSettings options = determineWhatToReceiveFromServer(contextProvider, hyperlink,
								supportsSourceTransfer);
						// Cancelling the receive dialog also cancels the pending transfer on the
						// server, and the open is treated as finished.
						if (options != null && options.isTransferCancelled()){
									// Must cancel the upload now on the server if user cancelled
									cancelTransfer(teamRepositoryURI,TeamDebugUIUtil.getUserId(teamRepositoryURI),TeamDebugHyperLinkHandler.decodeDebugSessionId(hyperlink));
									return Status.OK_STATUS;
						}
						final BaseTransferSettings settings = options; // final for use in Runnable

						IClientLibraryContext.IServiceRunnable<EDebugSession> runnable = new IClientLibraryContext.IServiceRunnable<EDebugSession>() {
							@Override
							public EDebugSession run(IProgressMonitor monitor) throws TeamRepositoryException {
								// Version 2 libraries mark the session with teamDebug.api.version
								// 2.0 and request with the transfer-source flag; a null settings
								// object means no sources.
								if (supportsSourceTransfer){
									boolean transferSource = settings != null && settings.isTransferSource();
									
									EDebugAttribute apiVersionAttr = TeamDebugUIUtil.createAttribute("teamDebug.api.version", "2.0"); //$NON-NLS-1$ //$NON-NLS-2$
									lib.setAttribute(debugSessionId, -1, apiVersionAttr);
									
									return ((ITeamDebugClientLibrary2)lib).requestToDebug2(TeamDebugUIUtil.getUserId(teamRepositoryURI), fullPath, transferSource);
								}
								else{
									
									// Older libraries only get the plain request, so sources are
									// never transferred through them.
									return lib.requestToDebug(TeamDebugUIUtil.getUserId(teamRepositoryURI), fullPath);
								}
							}
						};

						// The request may block while the server prepares the session; the
						// cancelable call lets the monitor abort it, which arrives as
						// OperationCanceledException.
						session = context.callCancelableService(runnable, monitor);

					} catch (TeamRepositoryException e) {
						TeamDebugUIUtil.openErrorDialog(Messages.ErrorMsg_transfer_failed, Messages.ErrorMsg_transfer_failed_details, e);
						return Status.OK_STATUS;
					} catch (OperationCanceledException e){
						// A user abort during the request cancels the server-side transfer just
						// like cancelling the dialog.
						cancelTransfer(teamRepositoryURI,TeamDebugUIUtil.getUserId(teamRepositoryURI),TeamDebugHyperLinkHandler.decodeDebugSessionId(hyperlink));
						return Status.OK_STATUS;
					}

					try {
						// A null session from the server means the request produced nothing to
						// open and is reported as a launch failure.
						if (session == null) {
							String message = Messages.AbstractJDTTeamLaunchDelegate_15;
							TeamDebugUIUtil.openErrorDialog(Messages.ErrorMsg_launch_failed, message, null);
						} else {

							JavaDebugSession javaSession = new JavaDebugSession(session);

							// Only sessions offering a JDT connection can be debugged here; others
							// fall to the error dialog in the else branch.
							EDebugConnection javaConnection = javaSession.getJavaConnection();
							if (javaConnection != null) {
								EDebugConnection newConnectInfo = lib.connectWithClient(TeamDebugUIUtil.getUserId(teamRepositoryURI), session.getId(), javaConnection.getConnectionId(), new EDebugAttribute[0]);

								if (newConnectInfo != null) {
									// Cancel checks are placed before each step that creates or
									// saves something, so a cancel leaves at most a hidden
									// configuration behind.
									if (monitor.isCanceled()) {
										return Status.CANCEL_STATUS;
									}
									String name = javaSession.getName();

									if (name == null) {
										name = ""; //$NON-NLS-1$
									}

									// A missing session name becomes "", and the configuration
									// type follows the session's application type through
									// createLaunchConfiguration.
									ILaunchConfiguration config = createLaunchConfiguration(name, session.getApplicationType());
									if (config == null) {
										TeamDebugUIUtil.openErrorDialog(Messages.ErrorMsg_launch_failed, Messages.AbstractJDTTeamLaunchDelegate_4, null);
										return TeamDebugUIUtil.newErrorStatus("Unable to create new launch when opening hyperlink."); //$NON-NLS-1$
									}

									// The per-session preference records whether received sources
									// should be added as a zip to source lookup; it also stops
									// setLaunchConfigurationAttributes from setting the project.
									String sourceKey = TeamDebugUIUtil.getAddToSourceLookupKey(debugSessionId);
									boolean addZipToSourceLookup = Activator.getDefault().getPreferenceStore().getBoolean(sourceKey);

									ILaunchConfigurationWorkingCopy wc = config.getWorkingCopy();
									setLaunchConfigurationAttributes(javaSession, wc, addZipToSourceLookup);

									if (monitor.isCanceled()) {
										return Status.CANCEL_STATUS;
									}

									// Attributes must be saved before createLaunch so the launch
									// uses the service connect map.
									wc.doSave();

									if (monitor.isCanceled()) {
										return Status.CANCEL_STATUS;
									}

									ILaunch launch = createLaunch(config, Messages.AbstractJDTTeamLaunchDelegate_5);
									if (launch == null) {
										return TeamDebugUIUtil.newErrorStatus(Messages.AbstractJDTTeamLaunchDelegate_14);
									}

									// The zip is added after the launch exists because it is
									// attached to the launch's source lookup, keyed by the session
									// id.
									if (addZipToSourceLookup) {
										ZipFileImporter.addZipToSourceLookupPath(launch, debugSessionId);
									}

									// team.breakpoints holds the export written by saveBreakpoints
									// on the sending side.
									String breakpoints = javaSession.getAttributeValue("team.breakpoints"); //$NON-NLS-1$

									IPreferenceStore store = Activator.getDefault().getPreferenceStore();
									// Breakpoints are imported only when the import preference is
									// on and the session carries a non-empty export; the overwrite
									// preference decides whether existing breakpoints are
									// replaced.
									boolean isImportBreakpoints = store.getBoolean("com.ibm.debug.team.client.ui.breakpoints.import"); //$NON-NLS-1$
									boolean isOverwriteBreakpoints = store.getBoolean("com.ibm.debug.team.client.ui.breakpoints.overwrite"); //$NON-NLS-1$
									if (isImportBreakpoints && breakpoints != null && breakpoints.length() > 0) {
										if (monitor.isCanceled()) {
											return Status.CANCEL_STATUS;
										}
										// A working set name stored on the session wins; otherwise
										// it is derived from the current debug user via
										// getWorkingsetName.
										String workingsetName = javaSession.getAttributeValue("team.breakpointSetName"); //$NON-NLS-1$

										if (workingsetName == null) {
											workingsetName = getWorkingsetName(session, contextProvider);
										}
										TeamDebugUIUtil.importBreakpoints(new StringBuffer(breakpoints), workingsetName, isOverwriteBreakpoints);
									}

									String message = new String(Messages.AbstractJDTTeamLaunchDelegate_6);
									// Label pattern AbstractJDTTeamLaunchDelegate_6 bound with the
									// configuration name and the target VM host and port recorded
									// by the sender.
									String label = Messages.bind(message,
											new String[] { launch.getLaunchConfiguration().getName(), javaSession.getTargetVMHost(),
											String.valueOf(javaSession.getTargetVMPort())});

									// Storing the session id and service address on the launch is
									// what lets removal and parking find this session later.
									setTeamAttributes(launch, config.getName(), javaSession.getId(), teamRepositoryURI, javaSession.getDebugServiceHost(), javaSession.getDebugServicePort());

									if (monitor.isCanceled()) {
										return Status.CANCEL_STATUS;
									}

									// A session without an I/O connection yields no processes, and
									// the target is then created without a process.
									EDebugConnection connection = getProcessIOConnection(launch, teamRepositoryURI, session.getId());

									IProcess[] processes = null;

									if (connection != null) {
										processes = createProcess(connection, launch, teamRepositoryURI, session.getId());
									}

									// The receiver attaches through the debug service with team
									// true, resume false and allowTerminate false, so it can
									// disconnect but cannot terminate the shared VM.
									IDebugTarget target = attachToDebug(label, javaSession.getDebugServiceHost(), javaSession.getDebugServicePort(), launch, processes, true, false, false, true, session.getApplicationType());

									// Remote processes need the target to route their I/O; if the
									// attach failed they are terminated so no dead console stays
									// open.
									if (processes != null) {
										for (int i = 0; i < processes.length; ++i ) {
											if (processes[i] instanceof RemoteProcess) {
												((RemoteProcess)processes[i]).setDebugTarget(target);
												if (target == null) {
													processes[i].terminate();
												}
											}
										}
									}

									// Showing a view must run on the UI thread, and this method
									// runs under a progress monitor, so a system UI job is
									// scheduled instead.
									UIJob uiJob = new UIJob("Show Debug View") { //$NON-NLS-1$
										public IStatus runInUIThread(IProgressMonitor arg0) {
											try {
												TeamDebugUIUtil.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.debug.ui.DebugView"); //$NON-NLS-1$
											} catch (WorkbenchException e) {
												TeamDebugUIUtil.logError(e);
											}
											return Status.OK_STATUS;
										}
									};
									// A system job does not show up in the progress view.
									uiJob.setSystem(true);
									uiJob.schedule();

								}
							} else {
								String message = Messages.AbstractJDTTeamLaunchDelegate_15;
								TeamDebugUIUtil.openErrorDialog(Messages.ErrorMsg_launch_failed, message, null);
							}
						}
					} catch (TeamRepositoryException e) {
						TeamDebugUIUtil.openErrorDialog(Messages.ErrorMsg_launch_failed, Messages.AbstractJDTTeamLaunchDelegate_8, e);
					} catch (CoreException e) {
						TeamDebugUIUtil.openErrorDialog(Messages.ErrorMsg_launch_failed, Messages.AbstractJDTTeamLaunchDelegate_10, e);
					}
				}
			}
		}
		return Status.OK_STATUS;
	}


	/**
	 * Returns the user's choice of breakpoints and sources to receive, or null when there is no
	 * context provider or neither option applies.
	 */
	protected BaseTransferSettings determineWhatToReceiveFromServer(ContextProvider contextProvider, URI hyperlink, boolean supportsSourceTransfer) {
		
		// Breakpoint import is on by default; only the request-to-accept context turns it off.
		boolean importBPS = true;
		String user = ""; //$NON-NLS-1$
		if (contextProvider != null){
			Object context = contextProvider.getUIContext();
			if (context instanceof TeamDebugContext){
				TeamDebugContext teamDebugContext = (TeamDebugContext)context;
					user = teamDebugContext.getCurrentDebugUser();
				String contextId = teamDebugContext
				.getContextId();
				if ("com.ibm.debug.team.context.requestToAccept".equals(contextId)){ //$NON-NLS-1$
					importBPS = false;
				}
				// Sessions from the park user and contexts other than the team debug view or the
				// sametime context never offer source transfer, whatever the library supports.
				if ("com.ibm.debug.team.park".equals(user)) //$NON-NLS-1$
				{
					supportsSourceTransfer = false;
				}
				if (!"com.ibm.debug.team.context.teamDebugView".equals(contextId) && !"com.ibm.debug.team.context.sametime".equals(contextId)){ //$NON-NLS-1$ //$NON-NLS-2$
					supportsSourceTransfer = false;
				}
			}
			// With a context that is not a TeamDebugContext both flags keep their defaults and the
			// user stays "", so the choice is still offered.
			if (importBPS || supportsSourceTransfer) {
				String debugSessionId = TeamDebugHyperLinkHandler.decodeDebugSessionId(hyperlink);
				return TeamDebugUIUtil.determineWhatToReceiveFromServer(debugSessionId, importBPS, supportsSourceTransfer, user, hyperlink);
			}
		}	
		return null;
	}

	/**
	 * Finds the session's console connection and connects to it as a client; returns null when the
	 * session has no com.ibm.debug.io connection.
	 */
	private EDebugConnection getProcessIOConnection(ILaunch launch, String repositoryURL, String debugSessionId) throws TeamRepositoryException {
		ITeamDebugClientLibrary lib = TeamDebugUIUtil.getTeamDebugClientLibrary(repositoryURL);
		String userId = TeamDebugUIUtil.getUserId(repositoryURL);
		EDebugSession session = lib.getDebugSessionById(debugSessionId);
		EDebugConnection connection = null;
		// -1 marks "no I/O connection found", since real connection ids are checked with >= 0.
		int connectionId = -1;
		@SuppressWarnings("unchecked")
		EList<EDebugConnection> connectionList = session.getConnections();

		for (EDebugConnection debugConnection : connectionList) {
			if (debugConnection.getConnectionType().equals("com.ibm.debug.io")) { //$NON-NLS-1$
				connectionId = debugConnection.getConnectionId();
				break;
			}
		}

		if (connectionId >= 0) {
			connection = lib.connectWithClient(userId, debugSessionId, connectionId, new EDebugAttribute[0]);
		}
		return connection;

	}

	/**
	 * Rebuilds the sender's processes as RemoteProcess objects, each reading from the shared I/O
	 * connection, and adds them to the launch.
	 */
	private IProcess[] createProcess(EDebugConnection connection, ILaunch launch, String repositoryURL, String debugSessionId) {
		String numProcessesStringValue = connection.getAttributes().get("numProcesses");

		// No numProcesses attribute means an older sender: one unnamed process with id 0 is
		// created, with the last flag false, and named from processName if present.
		if (numProcessesStringValue == null || "".equals(numProcessesStringValue)) { //$NON-NLS-1$
			RemoteProcess process = new RemoteProcess(launch, "", 0, null, repositoryURL, debugSessionId, false); //$NON-NLS-1$
			process.createStreamMonitor(connection); // start the ioMonitor
			String name = connection.getAttributes().get("processName"); //$NON-NLS-1$
			if (name != null) {
				process.setName(name);
			}
			launch.addProcess(process);
			String encoding = connection.getAttributes().get("encoding"); //$NON-NLS-1$
			if (encoding != null) {
				launch.setAttribute("org.eclipse.debug.ui.ATTR_CONSOLE_ENCODING", encoding); //$NON-NLS-1$
			}
			return new IProcess[] { process };
		}

		// With numProcesses 2 the loop reads processName_0 and processID_0, then processName_1 and
		// processID_1; a missing processID entry makes Integer.parseInt throw.
		int numProcesses = Integer.parseInt(numProcessesStringValue);
		IProcess[] processes = new IProcess[numProcesses];

		StringBuffer keyAttribute = new StringBuffer();

		for (int i = 0; i < numProcesses; i++) {
			keyAttribute.append("processName"); //$NON-NLS-1$
			keyAttribute.append("_"); //$NON-NLS-1$
			keyAttribute.append(i);
			String processName = connection.getAttributes().get(keyAttribute.toString());
			keyAttribute.setLength(0);

			keyAttribute.append("processID"); //$NON-NLS-1$
			keyAttribute.append("_"); //$NON-NLS-1$
			keyAttribute.append(i);
			int processID = Integer.parseInt(connection.getAttributes().get(keyAttribute.toString()));
			keyAttribute.setLength(0);

			// Each process starts its stream monitor before being added, so output arriving during
			// launch registration is not missed.
			RemoteProcess process = new RemoteProcess(launch, processName, processID, null, repositoryURL, debugSessionId, true);
			process.createStreamMonitor(connection); // start the ioMonitor
			launch.addProcess(process);

			processes[i] = process;
		}

		// The sender's console encoding is copied onto the launch so the console decodes the
		// forwarded bytes the same way.
		String encoding = connection.getAttributes().get("encoding"); //$NON-NLS-1$
		if (encoding != null) {
			launch.setAttribute("org.eclipse.debug.ui.ATTR_CONSOLE_ENCODING", encoding); //$NON-NLS-1$
		}

		return processes;
	}

	/*
	 * Performs bulk of the work involved with removing existing java launch from Team Debug.
	 */
	@Override
	public IStatus removeFromTeamRepository(TeamLaunchInfo teamLaunchInfo, IProgressMonitor monitor)
	{
		// Service host and port are kept so the rollback can reattach through the team service if
		// removal fails.
		ITeamRepository repository = teamLaunchInfo.getRepository();
		IDebugTarget target = teamLaunchInfo.getTarget();

		String serviceHost = teamLaunchInfo.getServiceHost();
		int servicePort = teamLaunchInfo.getServicePort();

		boolean attach = false;

		// Without a client library nothing is removed and OK is returned.
		ITeamDebugClientLibrary library = (ITeamDebugClientLibrary)repository.getClientLibrary(ITeamDebugClientLibrary.class);
		if (library != null) {
			ILaunch launch = target.getLaunch();
			// The session id stored by setTeamAttributes identifies the server session; without it
			// the launch is not a team launch and only an error is shown.
			String id = launch.getAttribute("com.ibm.debug.team.client.ui.debugSessionId"); //$NON-NLS-1$
			EDebugSession session = null;

			try {
				if (id == null) {
					TeamDebugUIUtil.openErrorDialog(Messages.ToggleTeamDebugAction_14, Messages.ToggleTeamDebugAction_15, null);
				} else {

					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					}

					// The session is fetched before deletion because its target VM host, port and
					// target label are needed for the direct reattach.
					session = library.getDebugSessionById(id);

					library.removeDebugSession(repository.getUserId(), id);
					// attach is set only after the server removal succeeded, so the rollback below
					// only runs for failures after the session is gone.
					attach = true;

					if (session != null) {

						JavaDebugSession javaSession = new JavaDebugSession(session);

						// The name saved when the launch joined the team is restored;
						// ToggleTeamDebugAction_13 is used when none was saved.
						String originalName = launch.getAttribute("com.ibm.debug.team.client.ui.origName"); //$NON-NLS-1$

						if (originalName == null) {
							originalName = Messages.ToggleTeamDebugAction_13;
						}

						ILaunchConfiguration configuration = target.getLaunch().getLaunchConfiguration();

						if (monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}

						// A new launch on the same configuration receives the direct target; the
						// team launch is left as it is.
						ILaunch newLaunch = createLaunch(configuration, Messages.AbstractJDTTeamLaunchDelegate_11);
						if (newLaunch == null) {
							TeamDebugUIUtil.openErrorDialog(Messages.ToggleTeamDebugAction_14, Messages.AbstractJDTTeamLaunchDelegate_12, null);
							return Status.CANCEL_STATUS;
						}

						// The target VM host is resolved to an IP before attaching, matching the
						// hostIP sent at registration.
						String ip = TeamDebugUIUtil.getIPAddress(javaSession.getTargetVMHost());
						
						// debugTarget.name is the label stored by addToTeamRepository; if it is
						// absent, createDebugTarget generates one.
						String targetLabel = javaSession.getAttributeValue("debugTarget.name");

						if (monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}

						// team false attaches directly to the VM with resume, terminate and
						// disconnect allowed.
						IDebugTarget newTarget = attachToDebug(targetLabel, ip, javaSession.getTargetVMPort(), newLaunch, newLaunch.getProcesses(), false, true, true, true, getModelId(target));

						if (newTarget != null) {
							setTeamAttributes(newLaunch, originalName, null, null, null, -1);
							// The configuration is updated so later launches of it connect to the
							// target VM directly.
							addConnectionInfoToConfig(configuration.getWorkingCopy(), javaSession.getTargetVMHost(), javaSession.getTargetVMPort());
						} else {
							// An empty launch left by a failed attach is removed.
							DebugPlugin.getDefault().getLaunchManager().removeLaunch(newLaunch);
						}
					}
				}
			}  catch (TeamRepositoryException e) {
				if (attach) {
					ILaunchConfiguration config = target.getLaunch().getLaunchConfiguration();
					// The rollback reattaches through the service address read back from the
					// launch attributes and restores the team attributes on the original launch.
					servicePort = getPort(launch);
					serviceHost = getHost(launch);
					attachToDebug(null, serviceHost, servicePort, createLaunch(config, Messages.AbstractJDTTeamLaunchDelegate_13), target.getLaunch().getProcesses(), true, true, true, true, getModelId(target));
					setTeamAttributes(launch, config.getName(), id, repository.getRepositoryURI(), serviceHost, servicePort);
				}
				// Server failures are shown and reported as cancel; a CoreException is only logged
				// and OK is returned.
				TeamDebugUIUtil.openErrorDialog(Messages.ToggleTeamDebugAction_16, Messages.ToggleTeamDebugAction_17, e);
				return Status.CANCEL_STATUS;
			} catch (CoreException e) {
				TeamDebugUIUtil.logError(e);
			}
		}
		return Status.OK_STATUS;
	}


	/**
	 * Get a launch configuration to use to launch the application. This
	 * method gets called in the 'openHyperlink' path to retrieve the 'New Configuration'.
	 * 
	 * @param sessionName
	 */
	protected ILaunchConfiguration createLaunchConfiguration(String sessionName, String modelId)
	{
		// The subclass type wins; a null id or an unknown type falls back to the remote Java
		// application type, and null is returned if even that is unavailable.
		String configType = getLaunchConfigurationTypeId();
		if (configType == null) {
			configType = IJavaLaunchConfigurationConstants.ID_REMOTE_JAVA_APPLICATION;
		}

		// Get the configuration type (i.e., get the template)
		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(configType);
		if (type == null) {
			type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_REMOTE_JAVA_APPLICATION);
		}
		if (type == null) {
			return null;
		}

		// Create the base working copy for the given launch name.
		ILaunchConfigurationWorkingCopy wc = null;
		try {
			// The generated name is unique among existing configurations, for example Team_Debug,
			// Team_Debug (1) and so on.
			String name = DebugPlugin.getDefault().getLaunchManager().generateUniqueLaunchConfigurationNameFrom("Team_Debug"); //$NON-NLS-1$
			wc = type.newInstance(null, name);

			if (wc == null) {
				return null;
			}

			// Save attribute to specify that this config should be hidden
			wc.setAttribute("hiddenTeamDebugLaunchConfig", true); //$NON-NLS-1$

			addSourceLookupPath(wc);

			// doSave returns the saved configuration, which callers then copy via getWorkingCopy
			// to add the session attributes.
			return wc.doSave();
		} catch (CoreException e) {
			TeamDebugUIUtil.logError(e);
			return null;
		}
	}

	/**
	 * Attaches to the debug session for the given debug port.
	 * @param targetLabel
	 * @param debugPort
	 * @param team
	 * @return the debug target, or null if attaching failed
	 */
	protected IDebugTarget attachToDebug(String targetLabel, String host, int debugPort, ILaunch launch, IProcess[] processes, boolean team, boolean resume, boolean allowTerminate, boolean allowDisconnect, String modelId)
	{
		try {
			// Host and port are recorded on the launch before attaching, so they stay on the
			// launch even when the attach fails.
			launch.setAttribute("com.ibm.debug.team.client.uihost", host); //$NON-NLS-1$
			launch.setAttribute("com.ibm.debug.team.client.uiport", String.valueOf(debugPort)); //$NON-NLS-1$

			// The connect timeout is the JDT launching preference in milliseconds, the same one
			// used by regular remote Java launches.
			int connectTimeout = JavaRuntime.getPreferences().getInt(JavaRuntime.PREF_CONNECT_TIMEOUT);

			IDebugTarget debugTarget;
			// A process is tied to the target only when there is exactly one; with none or several
			// the target has no process.
			if (processes != null && processes.length == 1) {
				debugTarget = createDebugTarget(launch, processes[0], host, String.valueOf(debugPort), connectTimeout, allowTerminate, allowDisconnect, resume, targetLabel, team, modelId);
			} else {
				debugTarget = createDebugTarget(launch, null, host, String.valueOf(debugPort), connectTimeout, allowTerminate, allowDisconnect, resume, targetLabel, team, modelId);
			}

			// Resuming after creation lets a VM that was suspended while being handed over
			// continue; receivers pass resume false and leave it as is.
			if (debugTarget != null && resume) {
				debugTarget.resume();
			}
			return debugTarget;
		} catch (CoreException e) {
			// Any failure, including a failed attach, is logged and turned into null, which every
			// caller checks.
			TeamDebugUIUtil.logError(e);
			return null;
		}

	}

	/**
	 * A launch added before it has a debug target (the team Java launch) is a Java one.
	 */
	@Override
	protected String getModelId(IDebugTarget target) {
		// A launch with no target yet, such as one added before attaching, is taken to belong to
		// the JDI debug model.
		return target != null ? super.getModelId(target) : JDIDebugModel.getPluginIdentifier();
	}

	/**
	 * Get the launch configuration type id
	 * @return String
	 */
	protected abstract String getLaunchConfigurationTypeId();

	private void setDebugSessionAttribute(ITeamDebugClientLibrary library, EDebugSession session, String attrName, String attrValue)throws TeamRepositoryException
	{
		// Null values are skipped so the server never stores a null attribute; -1 is the same
		// second argument every session-level setAttribute call in this class passes.
		if (attrValue != null) {
			EDebugAttribute attr = TeamDebugUIUtil.createAttribute(attrName, attrValue);
			library.setAttribute(session.getId(), -1, attr);
		}
	}

	/**
	 * Called while adding a launch, after the target label is stored and before console
	 * forwarding; the default stores nothing more.
	 */
	protected void setDebugSessionAttributesForDebugTarget(ITeamDebugClientLibrary library, EDebugSession session, IDebugTarget debugTarget) throws TeamRepositoryException
	{
		//Does nothing, can be overridden by subclass 
	}

	/**
	 * Points the working copy at the debug service rather than the target VM, using the socket
	 * attach connector.
	 */
	protected void setLaunchConfigurationAttributes(JavaDebugSession javaSession, ILaunchConfigurationWorkingCopy wc, boolean addZipToSourceLookup)
	{
		wc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_CONNECTOR, IJavaLaunchConfigurationConstants.ID_SOCKET_ATTACH_VM_CONNECTOR);

		Map attrMap = new HashMap(2);
		attrMap.put("hostname", javaSession.getDebugServiceHost()); //$NON-NLS-1$
		// The port is stored as a string because the connect map values are string connector
		// arguments, like hostname.
		attrMap.put("port", new Integer(javaSession.getDebugServicePort()).toString()); //$NON-NLS-1$
		wc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, attrMap);
		// Marks the configuration private so the debug UI keeps it out of the launch history and
		// dialogs.
		wc.setAttribute("org.eclipse.debug.ui.private", true); //$NON-NLS-1$

		String sourceLocatorMemento = javaSession.getSourceLocatorMemento();
		// A blank memento is skipped so the type's default source lookup stays in effect.
		if (sourceLocatorMemento != null && sourceLocatorMemento.trim().length() > 0) {
			wc.setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, sourceLocatorMemento);
		}
		
		String projName = javaSession.getAttributeValue("project"); //$NON-NLS-1$
		// The project is only set when sources do not come from the transferred zip, so source
		// lookup is not led to a local project that may differ.
		if (projName != null && !addZipToSourceLookup) {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
			if (project != null) {
				wc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, projName);
			}
		}

	}
	/**
	 * Cancel transfer to server
	 * @param uri
	 * @param userId
	 * @param sessionId
	 */
	private void cancelTransfer(String uri, String userId, String sessionId) {
		// All three values must be present; a server error while cancelling is only logged.
		if (uri != null && userId != null && sessionId != null) {
			ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(uri);
				// Must cancel the operation now on the server if user cancelled
				if (sessionId != null) {
					try {
						library.cancelTransfer(TeamDebugUIUtil.getUserId(uri),sessionId);
					} catch (TeamRepositoryException e) {
						TeamDebugUIUtil.logError(e);
					}
				}
		}
	}
	
	/**
	 * Returns the name of the working set for imported breakpoints: the current
	 * debug user, the Team Debug working set if no user or the park user is set,
	 * or the unknown label if no team debug context is available.
	 * 
	 * @param eSession
	 * @param contextProvider
	 * @return the working set name
	 */
	private String getWorkingsetName(EDebugSession eSession, ContextProvider contextProvider){
		// The unknown label is returned only when no team debug context is available.
		String user = Messages.DomainLabelProvider_Unknown;
		if (contextProvider != null && contextProvider.getUIContext() instanceof TeamDebugContext){
			user = ((TeamDebugContext)contextProvider.getUIContext()).getCurrentDebugUser();
			if (user.length()==0 || user.equals("com.ibm.debug.team.park")){ //$NON-NLS-1$
				return Messages.DomainLabelProvider_teamDebug;
			}
		}
		return user;
	}
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.client.ui.internal.base.AbstractTeamDebugDelegate#aboutToTransfer(java.lang.String, org.eclipse.debug.core.model.IDebugTarget, java.lang.String, int)
	 */
	@Override
	public void aboutToTransfer(String uri, IDebugTarget target, String receiverId, int askSource) throws Exception {
		// Only a launch that carries a team session id and a launch configuration can be prepared
		// for transfer; otherwise nothing is stored.
		ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(uri);
		String id = LaunchUtils.getTeamDebugSessionId(target);
		ILaunchConfiguration config = target.getLaunch().getLaunchConfiguration();
		if (library != null && id != null && config != null) {
			
			// Whether sources can be offered depends on the server library and on the receiving
			// user.
			boolean sourceTransferSupported = TeamDebugUIUtil.isSourceTransferSupported(library, receiverId);

			determineWhatToStoreOnServer(target,library, id, config,
					sourceTransferSupported, askSource, true, true);
		}
	}
	
	/**
	 * @param library
	 * @param id
	 * @throws UserCancelledOperationException
	 * @throws TeamRepositoryException
	 */
	protected void determineWhatToStoreOnServer(IDebugTarget target,ITeamDebugClientLibrary library, String id, ILaunchConfiguration config, boolean sourceTransferSupported, int askSource,
			boolean saveBreakpoints, boolean addComment) 
	throws TeamRepositoryException, UserCancelledOperationException {
		// Allow user to select information to upload to server, if this server supports this option.
		boolean showSourceTransfer = false;	
		// askSource drives the source page: 1 shows it preselected, 0 shows it with the
		// sources.transfer preference as default, and any other value, such as 2 from aboutToPark,
		// hides it.
		boolean enableSourceTransfer=false;
		if (sourceTransferSupported) {
			// 1: always transfer source, 0: ask the user with the preference as default
			if (askSource == 1){
				showSourceTransfer = true;
				enableSourceTransfer=true;				
			}
			else if (askSource == 0){
				showSourceTransfer = true;
				IPreferenceStore store = Activator.getDefault().getPreferenceStore();
				enableSourceTransfer = store.getBoolean("com.ibm.debug.team.client.ui.sources.transfer"); //$NON-NLS-1$
			}
		}
		// The wizard is built from whether any breakpoint exists, the comment flag and the source
		// options; the saveBreakpoints parameter is not passed on.
		BaseTransferWizard transferSettingsWizard = getTransferSettingsWizard(
						isBreakpointExist(),
						addComment, showSourceTransfer,
						enableSourceTransfer, target);

		// Without a wizard or without pages nothing is stored, not even the source locator
		// memento.
		if (transferSettingsWizard != null && transferSettingsWizard.hasPagesToDisplay()) {
			BaseTransferSettings options = TeamDebugUIUtil.openTransferWizard(transferSettingsWizard);					
			// Cancelling the wizard throws, letting callers abandon the transfer or park.
			if (options.isTransferCancelled()) {
				throw new UserCancelledOperationException();
			}
					
			// The comment is saved first, then the source locator memento that receivers restore
			// in setLaunchConfigurationAttributes, then breakpoints and sources.
			saveComment(options.getComment(),id,library);	
			TeamDebugUIUtil.saveSourceLocatorMemento(library,id,config);
			if (options.isTransferBreakpoints()){	
				saveBreakpoints(
						library,
						id,options.getBreakpointsToTransfer());
			}
			// Sources are uploaded only for the projects the user selected in the wizard.
			if (options.isTransferSource()){
				saveProjects(target,options.getSourceProjects(),id);
			}
		}
	}

	/**
	 * True when the workspace breakpoint manager holds at least one breakpoint of any kind, not
	 * only those of this target.
	 */
	private boolean isBreakpointExist() {
		IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();
		return breakpointManager.getBreakpoints()==null||breakpointManager.getBreakpoints().length <=0 ? false:true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.client.ui.internal.base.AbstractTeamDebugDelegate#aboutToPark(java.lang.String, org.eclipse.debug.core.model.IDebugTarget)
	 */
	@Override
	public void aboutToPark(String uri, IDebugTarget target) throws Exception {
		ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(uri);
		String id = LaunchUtils.getTeamDebugSessionId(target);
		ILaunchConfiguration config = target.getLaunch().getLaunchConfiguration();
		// Parking never asks for a comment and never offers sources, because
		// sourceTransferSupported is false; askSource 2 would hide the page anyway.
		if (library != null && id != null && config !=null) {
			boolean addComment = false; // don't add comment if user parks session
			boolean saveBPS = true; // always save BPS on park
			boolean transferSource = false;
			int askSource=2;
			
			determineWhatToStoreOnServer(target, library, id, config, transferSource, askSource,
					saveBPS, addComment);
			
		}			
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.client.ui.internal.base.AbstractTeamDebugDelegate#getDefaultSelectedProjects(org.eclipse.debug.core.model.IDebugTarget)
	 */
	@Override
	protected IStructuredSelection getDefaultSelectedProjects(IDebugTarget target) {
		// Proposes the projects to upload by default: the project named in the configuration plus
		// every Java project in the launch's source lookup.
		StructuredSelection selection = new StructuredSelection();
		
		ILaunchConfiguration config = target.getLaunch().getLaunchConfiguration();
		ArrayList<IResource> projects = new ArrayList<IResource>();
		try {
			// An empty project name adds nothing; getProject returns a handle even for a project
			// that does not exist.
			String projectName = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
			if (projectName.length() > 0)
			{
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
				projects.add(project);
			}
			
			// Only source lookup directors expose containers; other locators add no projects.
			ISourceLocator sourceLocator = target.getLaunch().getSourceLocator();
			if (sourceLocator instanceof ISourceLookupDirector)
			{
				ISourceContainer[] sourceContainers = ((ISourceLookupDirector)sourceLocator).getSourceContainers();
				searchForJavaProjects(projects, sourceContainers);
			}
		} catch (Exception ce) {
			// Any failure is logged and the projects gathered so far are still returned.
			TeamDebugUIUtil.logError(ce);
		}
		
		selection = new StructuredSelection(projects);
		return selection;
	}
	
	/**
	 * Searches through the list of source containers and adds all Java projects to the 'projects' list
	 * @param projects
	 * @param sourceContainers
	 */
	private void searchForJavaProjects(ArrayList<IResource> projects, ISourceContainer[] sourceContainers)
	{
		// Walks the containers depth first, recursing into composites such as default or classpath
		// containers.
		for (ISourceContainer container : sourceContainers)
		{
			if (container instanceof JavaProjectSourceContainer)
			{
				JavaProjectSourceContainer javaContainer = (JavaProjectSourceContainer)container;
				IJavaProject javaProject = javaContainer.getJavaProject();
				// Only Java projects whose resource exists are added; the list can contain the
				// same project more than once.
				if (javaProject != null
						&& javaProject.getResource() != null
						&& javaProject.getResource().exists()) {
					projects.add(javaProject.getResource());
				}
			}
			else if (container.isComposite())
			{
				// A composite whose children cannot be read is skipped; the search continues with
				// the next container.
				try {
					container.getSourceContainers();
					searchForJavaProjects(projects, container.getSourceContainers());
				} catch (CoreException e) {					
				}
			}
		}
	}

	/**
	 * 
	 * @param library
	 * @param id
	 * @param bps
	 * @throws TeamRepositoryException
	 */
	protected void saveBreakpoints(ITeamDebugClientLibrary library,String id, IBreakpoint[] bps)
	throws TeamRepositoryException 
	{
		// The exported string is stored under team.breakpoints, the attribute openHyperlink reads
		// to import breakpoints on the receiving side.
		String breakpoints = TeamDebugUIUtil.exportBreakpoints(bps);
		EDebugAttribute breakpointsAttr = TeamDebugUIUtil.createAttribute("team.breakpoints", breakpoints); //$NON-NLS-1$
		library.setAttribute(id, -1, breakpointsAttr);

	}
	/**
	 * 
	 * @param target
	 * @param projects
	 * @param debugSessionId
	 * @throws TeamRepositoryException
	 */
	protected void saveProjects(IDebugTarget target, List<IResource> projects, String debugSessionId)
	throws TeamRepositoryException 
	{
		ILaunchConfiguration config = target.getLaunch().getLaunchConfiguration();	
		
		// A null or empty selection uploads nothing.
		if(projects == null || projects.size() == 0)
			return;
		
		boolean hasExportErrors = false;
		
		// The zip path is derived from the session id, so each session has its own temporary file.
		File tempZipFile = SourceUtils.getTemporaryZipFile(debugSessionId);

		// The export runs synchronously with a null monitor, so it cannot be cancelled from here.
		try {
			ZipFileExportOperation exportOp = new ZipFileExportOperation(projects, tempZipFile);			
			exportOp.run(new NullProgressMonitor());
		} catch (InterruptedException ie) {
			// An interrupted export is logged only, without a dialog, and stops the upload.
			TeamDebugUIUtil.logError(ie);
			hasExportErrors = true;
		} catch (InvocationTargetException ite) {
			TeamDebugUIUtil.logError(ite);
			hasExportErrors = true;
			TeamDebugUIUtil.openErrorDialog(Messages.ExportSourceErrorDialog_title, Messages.ExportSourceErrorDialog_message, ite.getCause());
		} catch (IOException ioe) {
			TeamDebugUIUtil.logError(ioe);
			hasExportErrors = true;
			TeamDebugUIUtil.openErrorDialog(Messages.ExportSourceErrorDialog_title, Messages.ExportSourceErrorDialog_message, ioe);
		}

		// Upload happens only when the export succeeded and wrote a non-empty zip; a zero-length
		// file means there is nothing to send.
		if (!hasExportErrors && tempZipFile.length() > 0) {
			final ArrayList<File> filesToTransfer = new ArrayList<File>();			
				filesToTransfer.add(tempZipFile);
			// The transfer unit pairs the session id with the single zip file and is saved against
			// the debug target.
			SourceTransferUnit sourceUnit = new SourceTransferUnit(debugSessionId, filesToTransfer);
			SourceUtils.saveDebugTargetSource(target, sourceUnit);
		}
	}
}
