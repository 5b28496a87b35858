/*
 * Shows in the error list the events file of the last compile of each selected member, taking the
 * selection set on the action or, when none is set, the active page's selection. Members browsed
 * on a system are handed straight to ShowEventsFileInErrorListView. Local members of a project go
 * through a CompileImmediateAction, which fetches the events file and then shows it. A failing
 * member does not stop the loop, and the status shown at the end is the last failure recorded.
 */
package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.rse.util.ShowEventsFileInErrorListView;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSEventFileInformation;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteMember;

import java.util.Iterator;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Retrieves the events file of the last compile of each selected member (of a project or of a
 * system) from the system (member LIB/EVFEVENT(NAME) of the library the object was compiled to)
 * and shows it in the error list. The selection is that of the active page.
 */
public class RetrieveErrorsAction extends ResourceAction {

	public static final String copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	public RetrieveErrorsAction() {
		super(RBStrings.Action_retrieveErrors, AS_PUSH_BUTTON);
	}

	public void run() {
		setStatus(RBStatus.OK);
		IStructuredSelection selection = getSelection();
		// A selection set on the action takes precedence; the page selection is used only when
		// none was set.
		if (selection == null) selection = getPageSelection();
		if (selection == null) return;
		CompileImmediateAction compile = new CompileImmediateAction();
		// The compile action is never run here; it only serves as a helper to fetch and show
		// events files, so it needs a shell for its dialogs.
		compile.setShell(getShell() != null ? getShell() : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		for (Iterator it = selection.iterator(); it.hasNext();) {
			Object element = it.next();
			if (element instanceof QSYSRemoteMember) {
				QSYSRemoteMember remote = (QSYSRemoteMember)element;
				String library = remote.getConnection().getCommandSubSystem().getObjectLibrary();
				// When the command subsystem names no object library, or gives a value starting
				// with "*", the member's own library is used instead.
				if (library == null || library.startsWith("*")) library = remote.getLibrary(); //$NON-NLS-1$
				QSYSEventFileInformation events = new QSYSEventFileInformation(remote.getConnection().getHost(), library, remote.getName());
				try {
					new ShowEventsFileInErrorListView(compile.getShell(), new NullProgressMonitor(), events);
				} catch (Exception e) {
					// Each failure overwrites the status, so when several members fail, only the
					// last failure is shown.
					setStatus(new RBStatus(3003, IPBmessages.CODE_TARGET_TRANSFER, IPBmessages.CODE_TARGET_TRANSFER_DETAILS, e, events.toString()));
				}
				// The project-member steps below apply only to model members, so a remote member
				// ends here.
				continue;
			}
			if (!(element instanceof AbstractISeriesNativeMember)) continue;
			AbstractISeriesNativeMember model = (AbstractISeriesNativeMember)element;
			if (!model.getIsLocal()) continue;
			RBResource resource = RBResource.makeFrom(model);
			if (!(resource instanceof RBMember)) continue;
			RBMember member = (RBMember)resource;
			// A member with no system has no connection to read the object library from, so it is
			// skipped.
			if (member.getSystem() == null) continue;
			String library = member.getSystem().getConnection().getCommandSubSystem().getObjectLibrary();
			if (library == null || library.startsWith("*")) library = member.getLibraryName(); //$NON-NLS-1$
			// For example, library MYLIB and member PGM1 give "MYLIB/EVFEVENT(PGM1)".
			String eventsFileName = library + "/EVFEVENT(" + member.getMemberName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			RBStatus status = compile.retrieveEventsFile(eventsFileName, member);
			// The file is shown only after it was fetched without error.
			if (status.isOK())
				status = compile.showEventsFile(member);
			if (!status.isOK())
				setStatus(status);
		}
		if (!getStatus().isOK())
			showStatusMessage(getStatus());
	}

	private static IStructuredSelection getPageSelection() {
		// The method returns null when there is no workbench, window or page, or when the
		// selection is not structured; run then ends quietly.
		if (!PlatformUI.isWorkbenchRunning()) return null;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		ISelection selection = page == null ? null : page.getSelection();
		return selection instanceof IStructuredSelection ? (IStructuredSelection)selection : null;
	}
}
