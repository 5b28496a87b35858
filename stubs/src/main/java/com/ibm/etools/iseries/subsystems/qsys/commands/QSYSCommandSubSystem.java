// Stand-in for the IBM i command subsystem (outside code, not on any registry): the subsystem of an IBM i
// connection that runs CL commands, with its compile settings (object library, replace, events file); it tells of the
// events file a compile wrote (see run). Prompting a command shows its text for the user to change.
package com.ibm.etools.iseries.subsystems.qsys.commands;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

public class QSYSCommandSubSystem extends SubSystem {

	public static final String CONFIGURATION_ID = "com.ibm.etools.iseries.subsystems.qsys.commands"; //$NON-NLS-1$

	private String objectLibrary = "*SRCLIB"; //$NON-NLS-1$
	private boolean replaceObject = true;
	private boolean showEventsFile = true;

	public QSYSCommandSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	@Override
	public String getConfigurationId() {
		return CONFIGURATION_ID;
	}

	/** @return the library compiled objects go to; *SRCLIB is the library of the source */
	public String getObjectLibrary() { return objectLibrary; }

	public void setObjectLibrary(String library) { objectLibrary = library; }

	/** @return whether a compile replaces an existing object */
	public boolean getReplaceObject() { return replaceObject; }

	public void setReplaceObject(boolean replace) { replaceObject = replace; }

	/** @return whether the events file of a compile is shown in the error list */
	public boolean isShowEventsFile() { return showEventsFile; }

	public void setShowEventsFile(boolean show) { showEventsFile = show; }

	/**
	 * Prompts the command in a plain dialog with its text, on the display's thread (the program's CL prompter needs the
	 * command's definition from the system, and the host keeps none of the compile commands).
	 * @return the command as the user leaves it; null when the user cancels
	 */
	public String promptCommand(String command) {
		String[] prompted = new String[1];
		org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();
		display.syncExec(() -> {
			org.eclipse.jface.dialogs.InputDialog dialog = new org.eclipse.jface.dialogs.InputDialog(display.getActiveShell(), "Prompt", //$NON-NLS-1$
					"Command to run on " + getHost().getAliasName() + ":", command, null); //$NON-NLS-1$ //$NON-NLS-2$
			if (dialog.open() == org.eclipse.jface.window.Window.OK) prompted[0] = dialog.getValue();
		});
		return prompted[0];
	}

	private String ifsDirectory;

	/** @return the user's working folder in the integrated file system: the one set, else /home/USER */
	public String getUserPreferencesIFSDirectory() {
		if (ifsDirectory != null) return ifsDirectory;
		String user = getUserId();
		return "/home/" + (user == null ? "" : user.toUpperCase(java.util.Locale.ROOT)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setUserPreferencesIFSDirectory(String directory) { ifsDirectory = directory; }

	/**
	 * Runs the command on the connection's system, kept in the folder of the host under the host root
	 * (system property com.ibm.etools.iseries.host.root, else ~/.ibmi-hosts).
	 * @return true when it ran; a failure throws with the system's last message
	 */
	public boolean runCommand(String command) throws org.eclipse.rse.services.clientserver.messages.SystemMessageException {
		com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands.Result result = run(command);
		if (result.isOK()) return true;
		java.util.List<String> messages = result.getMessages();
		throw new org.eclipse.rse.services.clientserver.messages.SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(
				CONFIGURATION_ID, org.eclipse.core.runtime.IStatus.ERROR, messages.isEmpty() ? command : messages.get(messages.size() - 1)));
	}

	/**
	 * Runs the command like {@link #runCommand(String)}.
	 * @return the messages the system sent for it; a failure throws with the system's last message
	 */
	public Object[] runCommand(String command, org.eclipse.swt.widgets.Shell shell, org.eclipse.core.runtime.IProgressMonitor monitor) throws org.eclipse.rse.services.clientserver.messages.SystemMessageException {
		com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands.Result result = run(command);
		java.util.List<String> messages = result.getMessages();
		if (result.isOK()) return messages.toArray();
		throw new org.eclipse.rse.services.clientserver.messages.SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(
				CONFIGURATION_ID, org.eclipse.core.runtime.IStatus.ERROR, messages.isEmpty() ? command : messages.get(messages.size() - 1)));
	}

	/**
	 * Runs the command on the system, in a job whose library list is the initial library list and whose current library
	 * is the initial one, after the initial command (whose messages come first; when it fails, they are the answer and
	 * the command does not run). A compile command that
	 * can write an events file is run with OPTION(*EVENTF); when it wrote one, a SystemRemoteCommand of the command as
	 * given, with the events file's name as its information, is sent to the system registry's listeners
	 * (EVENT_COMMAND_FINISHED), and, while the events file is to be shown, the events file's QSYSEventFileInformation
	 * (event type 160).
	 */
	private com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands.Result run(String command) {
		String base = System.getProperty("com.ibm.etools.iseries.host.root"); //$NON-NLS-1$
		java.io.File root = base != null ? new java.io.File(base) : new java.io.File(System.getProperty("user.home"), ".ibmi-hosts"); //$NON-NLS-1$ //$NON-NLS-2$
		String name = command.trim().split("[\\s(]", 2)[0]; //$NON-NLS-1$
		com.ibm.etools.iseries.rse.ui.compile.QSYSCompileCommand compile = com.ibm.etools.iseries.rse.ui.compile.QSYSCompileCommands.getIBMCompileCommands().getCommand(name.substring(name.indexOf('/') + 1));
		String run = command;
		if (compile != null && compile.getSupportsEventFile() && !command.toUpperCase(java.util.Locale.ROOT).contains("*EVENTF")) { //$NON-NLS-1$
			java.util.regex.Matcher option = java.util.regex.Pattern.compile("(?i)\\bOPTION\\s*\\(").matcher(command); //$NON-NLS-1$
			run = option.find() ? command.substring(0, option.end()) + "*EVENTF " + command.substring(option.end()) : command + " OPTION(*EVENTF)"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands commands = new com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands(
				new com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory(new java.io.File(root, getHost().getHostName())));
		for (com.ibm.etools.iseries.subsystems.qsys.objects.IInitialLibraryListEntry entry : getInitialSystemLibraryList())
			commands.getLibraryList().add(entry.getPosition().equals(com.ibm.etools.iseries.subsystems.qsys.objects.IInitialLibraryListEntry.POSITION_FIRST) ? 0 : commands.getLibraryList().size(), entry.getLibrary());
		commands.setCurrentLibrary(getInitialCurlib().isEmpty() ? null : getInitialCurlib().toUpperCase(java.util.Locale.ROOT));
		com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands.Result started = getInitialCommand().trim().isEmpty() ? null : commands.run(getInitialCommand(), getUserId());
		if (started != null && !started.isOK()) return started; // the job did not start: the command does not run
		com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands.Result result = commands.run(run, getUserId());
		if (started != null) result.getMessages().addAll(0, started.getMessages());
		String events = result.getEventsFile();
		if (events != null) {
			org.eclipse.rse.core.model.ISystemRegistry registry = org.eclipse.rse.core.RSECorePlugin.getTheSystemRegistry();
			registry.fireEvent(new org.eclipse.rse.core.events.SystemResourceChangeEvent(
					new org.eclipse.rse.internal.subsystems.shells.subsystems.SystemRemoteCommand(command, events),
					org.eclipse.rse.core.events.ISystemResourceChangeEvents.EVENT_COMMAND_FINISHED, this));
			if (showEventsFile) {
				int slash = events.indexOf('/');
				registry.fireEvent(new org.eclipse.rse.core.events.SystemResourceChangeEvent(new QSYSEventFileInformation(getHost(),
						events.substring(0, slash), events.substring(events.indexOf('(') + 1, events.length() - 1)), 160, this));
			}
		}
		return result;
	}

	/**
	 * Whether the interactive job of the connection is running a command. The stand-in keeps no interactive
	 * job: commands run in the caller's thread and are done when runCommand returns, so none is left running.
	 */
	public boolean isInteractiveJobBusy() { return false; }

	/** The command run in the connection's job when it starts; empty for none. Kept with the connection, as the library list. */
	public String getInitialCommand() { return property("initialCommand"); } //$NON-NLS-1$

	public void setInitialCommand(String command) { setProperty("initialCommand", command); } //$NON-NLS-1$

	/** The current library of the connection's job; empty for the user profile's. Kept with the connection, as the library list. */
	public String getInitialCurlib() { return property("initialCurlib"); } //$NON-NLS-1$

	public void setCurlib(String library) { setProperty("initialCurlib", library); } //$NON-NLS-1$

	private String property(String key) {
		org.eclipse.rse.core.model.IPropertySet set = getHost().getPropertySet(CONFIGURATION_ID);
		String value = set == null ? null : set.getPropertyValue(key);
		return value == null ? "" : value; //$NON-NLS-1$
	}

	private void setProperty(String key, String value) {
		org.eclipse.rse.core.model.IPropertySet set = getHost().getPropertySet(CONFIGURATION_ID);
		(set != null ? set : getHost().createPropertySet(CONFIGURATION_ID)).addProperty(key, value == null ? "" : value); //$NON-NLS-1$
	}

	/**
	 * The libraries added to the connection's job's library list when it connects, in order; kept with the connection,
	 * in its property set of this subsystem (a line LIBRARY POSITION each).
	 */
	public com.ibm.etools.iseries.subsystems.qsys.objects.IInitialLibraryListEntry[] getInitialSystemLibraryList() {
		org.eclipse.rse.core.model.IPropertySet set = getHost().getPropertySet(CONFIGURATION_ID);
		String list = set == null ? null : set.getPropertyValue("initialLibraryList"); //$NON-NLS-1$
		java.util.List<com.ibm.etools.iseries.subsystems.qsys.objects.IInitialLibraryListEntry> entries = new java.util.ArrayList<com.ibm.etools.iseries.subsystems.qsys.objects.IInitialLibraryListEntry>();
		for (String entry : list == null || list.isEmpty() ? new String[0] : list.split("\n")) //$NON-NLS-1$
			entries.add(new com.ibm.etools.iseries.subsystems.qsys.objects.InitialLibraryListEntry(entry.split(" ")[0], entry.split(" ")[1])); //$NON-NLS-1$ //$NON-NLS-2$
		return entries.toArray(new com.ibm.etools.iseries.subsystems.qsys.objects.IInitialLibraryListEntry[entries.size()]);
	}

	/** Sets the initial library list: libraries[i] is added at positions[i] (*FIRST or *LAST). */
	public void setInitialSystemLibraryList(String[] libraries, String[] positions) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < libraries.length; i++)
			list.append(new com.ibm.etools.iseries.subsystems.qsys.objects.InitialLibraryListEntry(libraries[i], positions[i])).append('\n');
		org.eclipse.rse.core.model.IPropertySet set = getHost().getPropertySet(CONFIGURATION_ID);
		(set != null ? set : getHost().createPropertySet(CONFIGURATION_ID)).addProperty("initialLibraryList", list.toString()); //$NON-NLS-1$
	}
}
