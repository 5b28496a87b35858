package com.ibm.etools.iseries.subsystems.qsys.commands;

import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostObjectBrief;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvents;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs the CL commands behind the object table's options (change text or type, rename, save, restore, copy,
 * merge) on the connection of a command subsystem. Each method returns 0 when the command ran, a positive
 * value when it failed (getReturnMsg tells why) and a negative value when the user cancelled the prompt.
 * After a change the remote system views are told, as the handler was asked at construction.
 */
public class QSYSNfsCommandHandler
{
	/** The message of the last failed command. */
	public static class ReturnMessage
	{
		private final SystemMessage message;

		ReturnMessage(SystemMessage message)
		{
			this.message = message;
		}

		public SystemMessage getSystemMessage()
		{
			return message;
		}

		public void displaySystemMessage(Shell shell)
		{
			SystemMessageDialog.displayErrorMessage(shell, message);
		}
	}

	private static final String PLUGIN_ID = "com.ibm.etools.iseries.subsystems.qsys"; //$NON-NLS-1$
	private final Shell shell;
	private final boolean updateTreeView;
	private final boolean updateTableView;
	private QSYSCommandSubSystem commandSubSystem;
	private ReturnMessage returnMsg;

	public QSYSNfsCommandHandler(Shell shell, boolean updateTreeView, boolean updateTableView)
	{
		this.shell = shell;
		this.updateTreeView = updateTreeView;
		this.updateTableView = updateTableView;
	}

	public void setCommandSubSystem(QSYSCommandSubSystem commandSubSystem)
	{
		this.commandSubSystem = commandSubSystem;
	}

	public ReturnMessage getReturnMsg()
	{
		return returnMsg;
	}

	public Shell getShell()
	{
		return shell;
	}

	/** Changes the text of an object (CHGOBJD) or of a member (CHGPFM). */
	public int changeDescription(IQSYSResource resource, String text)
	{
		String quoted = "'" + text.replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		String cmd = resource instanceof IQSYSMember
			? "CHGPFM FILE(" + resource.getLibrary() + "/" + ((IQSYSMember)resource).getFile() + ") MBR(" + resource.getName() + ") TEXT(" + quoted + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			: "CHGOBJD OBJ(" + resource.getLibrary() + "/" + resource.getName() + ") OBJTYPE(" + resource.getType() + ") TEXT(" + quoted + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		return runAndNotify(cmd, resource);
	}

	/** Changes the source type of a member (CHGPFM SRCTYPE). */
	public int changeType(IQSYSResource member, String newType)
	{
		if (!(member instanceof IQSYSMember))
			return fail("Only the type of a member can be changed: " + member.getAbsoluteName()); //$NON-NLS-1$
		return runAndNotify("CHGPFM FILE(" + member.getLibrary() + "/" + ((IQSYSMember)member).getFile() + ") MBR(" + member.getName() + ") SRCTYPE(" + newType + ")", member); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/** Renames an object (RNMOBJ) or a member (RNMM); prompts first when asked. */
	public int rename(IQSYSResource resource, String newName, boolean prompt)
	{
		String cmd = resource instanceof IQSYSMember
			? "RNMM FILE(" + resource.getLibrary() + "/" + ((IQSYSMember)resource).getFile() + ") MBR(" + resource.getName() + ") NEWMBR(" + newName + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			: "RNMOBJ OBJ(" + resource.getLibrary() + "/" + resource.getName() + ") OBJTYPE(" + resource.getType() + ") NEWOBJ(" + newName + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		cmd = prompt ? prompt(cmd) : cmd;
		if (cmd == null)
			return -1;
		int rc = runCommand(cmd);
		if (rc == 0 && (updateTreeView || updateTableView))
		{
			// The views find the entry by its old name and show the resource under its new one.
			String oldName = resource.getAbsoluteName();
			resource.setName(newName);
			RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(ISystemRemoteChangeEvents.SYSTEM_REMOTE_RESOURCE_RENAMED, resource, null,
					resource instanceof IRemoteObjectContextProvider ? ((IRemoteObjectContextProvider)resource).getRemoteObjectContext().getObjectSubsystem() : null,
					new String[] { oldName }, null);
		}
		return rc;
	}

	/** Saves an object (SAVOBJ), prompting for where to. */
	public int save(ISeriesHostObjectBrief object, boolean prompt)
	{
		String cmd = "SAVOBJ OBJ(" + object.getName() + ") LIB(" + object.getLibrary() + ") OBJTYPE(" + object.getType() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return runAndNotify(prompt ? prompt(cmd) : cmd, null);
	}

	/** Restores from a save file (RSTOBJ), prompting for what to restore. */
	public int restore(QSYSHostObject saveFile, boolean prompt)
	{
		String cmd = "RSTOBJ OBJ(*ALL) SAVLIB(" + saveFile.getLibrary() + ") DEV(*SAVF) SAVF(" + saveFile.getLibrary() + "/" + saveFile.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return runAndNotify(prompt ? prompt(cmd) : cmd, null);
	}

	/** Copies a file (CPYF), prompting for the target. */
	public int copyFile(QSYSHostObject file, boolean prompt)
	{
		String cmd = "CPYF FROMFILE(" + file.getLibrary() + "/" + file.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return runAndNotify(prompt ? prompt(cmd) : cmd, null);
	}

	/** Changes a message description of a message file (CHGMSGD), prompting for the changes. */
	public int changeMessageDescription(IQSYSMessageDescription msgd)
	{
		IQSYSMessageFile file = msgd.getMessageFile();
		String cmd = "CHGMSGD MSGID(" + msgd.getMessageId() + ") MSGF(" + file.getLibrary() + "/" + file.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return runAndNotify(prompt(cmd), msgd);
	}

	/** Merges source into a member (MRGSRC), prompting for the sources. */
	public int mergeSource(IQSYSSourceMember member, boolean prompt)
	{
		String cmd = "MRGSRC TGTMBR(" + member.getLibrary() + "/" + member.getFile() + "(" + member.getName() + "))"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return runAndNotify(prompt ? prompt(cmd) : cmd, member);
	}

	/**
	 * Runs a library list command (ADDLIBLE, RMVLIBLE, CHGCURLIB, ...) and tells the views showing the library
	 * list filter that it changed.
	 */
	public int changeLibraryList(String cmd, String library, Viewer treeView, ISystemFilterReference libraryListFilter)
	{
		int rc = runCommand(cmd);
		if (rc == 0 && (updateTreeView || updateTableView) && libraryListFilter != null)
			RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(ISystemRemoteChangeEvents.SYSTEM_REMOTE_RESOURCE_CHANGED,
					libraryListFilter, null, libraryListFilter.getSubSystem(), null, treeView);
		return rc;
	}

	/**
	 * Runs a create command (CRTLIB, CRTSRCPF, ...) and tells the views that the object named came into
	 * the parent; with no object named the views are not told.
	 */
	public int crtRemoteObject(Viewer treeView, Object parent, String library, String objectName, String cmd)
	{
		int rc = runCommand(cmd);
		if (rc == 0 && objectName != null && (updateTreeView || updateTableView))
			RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(ISystemRemoteChangeEvents.SYSTEM_REMOTE_RESOURCE_CREATED,
					library == null ? objectName : library + "/" + objectName, parent, null, null, treeView); //$NON-NLS-1$
		return rc;
	}

	/** The command as the user completed it in the prompter, or null when cancelled. */
	protected String prompt(String cmd)
	{
		return commandSubSystem == null ? cmd : commandSubSystem.promptCommand(cmd);
	}

	private int runAndNotify(String cmd, Object changed)
	{
		if (cmd == null)
			return -1;
		int rc = runCommand(cmd);
		if (rc == 0 && changed != null && (updateTreeView || updateTableView))
			RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(ISystemRemoteChangeEvents.SYSTEM_REMOTE_RESOURCE_CHANGED, changed, null, null, null, null);
		return rc;
	}

	/** Runs the command on the connection of the command subsystem. */
	public int runCommand(String cmd)
	{
		returnMsg = null;
		if (commandSubSystem == null)
			return fail("No command subsystem to run " + cmd); //$NON-NLS-1$
		try
		{
			CommandCall call = new CommandCall(IBMiConnection.getConnection(commandSubSystem.getHost()).getAS400ToolboxObject());
			if (call.run(cmd))
				return 0;
			AS400Message[] messages = call.getMessageList();
			String text = messages == null || messages.length == 0 ? cmd : messages[messages.length - 1].getID() + ": " + messages[messages.length - 1].getText(); //$NON-NLS-1$
			return fail(text);
		}
		catch (Exception e)
		{
			returnMsg = new ReturnMessage(new SimpleSystemMessage(PLUGIN_ID, IStatus.ERROR, cmd + ": " + e.getMessage(), e)); //$NON-NLS-1$
			return 1;
		}
	}

	private int fail(String text)
	{
		returnMsg = new ReturnMessage(new SimpleSystemMessage(PLUGIN_ID, IStatus.ERROR, text));
		return 1;
	}
}
