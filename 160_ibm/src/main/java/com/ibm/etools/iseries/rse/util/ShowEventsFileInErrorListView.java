package com.ibm.etools.iseries.rse.util;

import com.ibm.etools.iseries.rse.ui.view.errorlist.QSYSErrorListViewPart;
import com.ibm.etools.iseries.rse.util.evfparser.EventsFileParser;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSEventFileInformation;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * Shows an events file of the system in the error list: the member is copied from the system to
 * a local file, the error list view is shown on it, and the file's errors become its markers.
 * Runs on the UI thread.
 */
public class ShowEventsFileInErrorListView
{
	private final IFile localEventsFile;

	public ShowEventsFileInErrorListView(Shell shell, IProgressMonitor monitor, QSYSEventFileInformation evfInfo) throws Exception
	{
		IBMiConnection connection = IBMiConnection.getConnection(evfInfo.getHost());
		IQSYSMember member = connection.getMember(evfInfo.getLibrary(), evfInfo.getFile(), evfInfo.getMember(), monitor);
		if (member == null)
		{
			throw new SystemMessageException(new SimpleSystemMessage("com.ibm.etools.iseries.rse.ui", //$NON-NLS-1$
					org.eclipse.core.runtime.IStatus.ERROR, "Events file " + evfInfo + " not found on " + connection.getConnectionName())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		byte[] contents = connection.getHostFactory().readMember(member);
		localEventsFile = writeLocalCopy(evfInfo, contents, monitor);

		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		QSYSErrorListViewPart view = (QSYSErrorListViewPart) page.showView(QSYSErrorListViewPart.ID);
		view.configure(localEventsFile, connection.getConnectionName() + ": " + evfInfo); //$NON-NLS-1$

		EventsFileParser parser = new EventsFileParser(localEventsFile, null, evfInfo.getHost(), null, null);
		parser.run(monitor);
		SystemMessage msg = parser.getException();
		if (msg != null && shell != null)
		{
			SystemMessageDialog.displayErrorMessage(shell, msg.makeSubstitution(evfInfo.toString(), connection.getConnectionName()));
		}
	}

	/**
	 * Shows an events file of this machine (a verifier's) in the error list: the file is copied to the remote
	 * edit project, under the connection's folder (Local without a connection), and its errors become its markers.
	 */
	public ShowEventsFileInErrorListView(IProgressMonitor monitor, java.io.File events, IHost host, String title) throws Exception
	{
		String name = events.getName().replaceFirst("\\.[^.]*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
		localEventsFile = writeLocalCopy(host == null ? "Local" : host.getAliasName(), name, java.nio.file.Files.readAllBytes(events.toPath()), monitor); //$NON-NLS-1$
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		QSYSErrorListViewPart view = (QSYSErrorListViewPart) page.showView(QSYSErrorListViewPart.ID, null, IWorkbenchPage.VIEW_VISIBLE);
		view.configure(localEventsFile, title);
		EventsFileParser parser = new EventsFileParser(localEventsFile, null, host, null, null);
		parser.run(monitor);
		if (parser.getException() != null)
			throw new SystemMessageException(parser.getException());
	}

	/** The local copy the errors were read from. */
	public IFile getLocalEventsFile()
	{
		return localEventsFile;
	}

	/**
	 * Copies the events file to .EventsFiles/CONNECTION/LIB.MEMBER.evf in the remote edit project,
	 * replacing an earlier copy.
	 */
	static IFile writeLocalCopy(QSYSEventFileInformation evfInfo, byte[] contents, IProgressMonitor monitor) throws CoreException
	{
		return writeLocalCopy(evfInfo.getHost().getAliasName(), evfInfo.getLibrary() + "." + evfInfo.getMember(), contents, monitor); //$NON-NLS-1$
	}

	/** Copies an events file to .EventsFiles/FOLDER/NAME.evf in the remote edit project, replacing an earlier copy. */
	private static IFile writeLocalCopy(String folderName, String name, byte[] contents, IProgressMonitor monitor) throws CoreException
	{
		IProject project = SystemRemoteEditManager.getInstance().getRemoteEditProject();
		IFolder folder = project.getFolder(".EventsFiles"); //$NON-NLS-1$
		if (!folder.exists())
			folder.create(true, true, monitor);
		folder = folder.getFolder(folderName);
		if (!folder.exists())
			folder.create(true, true, monitor);
		IFile file = folder.getFile(name + ".evf"); //$NON-NLS-1$
		if (file.exists())
			file.setContents(new ByteArrayInputStream(contents), true, false, monitor);
		else
			file.create(new ByteArrayInputStream(contents), true, monitor);
		return file;
	}
}
