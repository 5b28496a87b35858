package com.ibm.etools.iseries.rse.internal.objects.ui;

import com.ibm.etools.iseries.remotebuild.actions.RetrieveErrorsAction;
import com.ibm.etools.iseries.remotebuild.actions.WorkWithCompileCommandsAction;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;
import com.ibm.etools.iseries.rse.ui.actions.QSYSChangePasswordAction;
import com.ibm.etools.iseries.rse.ui.actions.fldtable.FldTableViewShowAction;
import com.ibm.etools.iseries.rse.ui.actions.splf.SplfShowActionFromSubsystem;
import com.ibm.etools.iseries.rse.ui.actions.splf.SplfTableViewShowAction;
import com.ibm.etools.iseries.rse.ui.compile.QSYSCompileManagerHandler;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteMember;
import com.ibm.etools.iseries.subsystems.qsys.splf.QSYSRemoteSplf;
import com.ibm.etools.iseries.subsystems.qsys.splf.QSYSSplfSubSystem;
import com.ibm.etools.systems.editor.SystemEditorResources;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.swt.widgets.Shell;

/**
 * The Remote Systems view adapter of a QSYS object (a library or any object in it): names it by its
 * object name; the object subsystem lists its libraries, a library its objects, a source file its members.
 * It also serves the spooled file subsystem, its filters and the spooled files they list, named by their file name.
 */
public class SystemViewQSYSRemoteObjectAdapter extends AbstractSystemViewQSYSObjectAdapter
{
	/** The name of the QSYS object or spooled file, null for anything else. */
	public String getName(Object element)
	{
		if (element instanceof IQSYSResource)
			return ((IQSYSResource)element).getName();
		if (element instanceof QSYSRemoteSplf)
			return ((QSYSRemoteSplf)element).getFileName();
		return null;
	}

	/** The label shown in the view: the object name. */
	public String getText(Object element)
	{
		return getName(element);
	}

	public ImageDescriptor getImageDescriptor(Object element)
	{
		return IBMiRSEPlugin.getDefault().getImageDescriptor(element instanceof QSYSRemoteSplf ? IIBMiConstants.ICON_SPLF_OBJ_ID : getImageId());
	}

	public boolean hasChildren(IAdaptable element)
	{
		return element instanceof QSYSObjectSubSystem || element instanceof IQSYSLibrary || element instanceof IQSYSSourceFile;
	}

	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor)
	{
		try
		{
			// a subsystem's libraries are those its filters (Libraries) resolve to, which the view shows under them
			if (element instanceof IQSYSLibrary)
				return ((IQSYSLibrary)element).listObjects(monitor);
			if (element instanceof IQSYSSourceFile)
				return ((IQSYSSourceFile)element).listMembers(monitor);
		}
		catch (Exception e)
		{
			IBMiRSEPlugin.logError("Cannot list the children of " + getName(element), e); //$NON-NLS-1$
		}
		return new Object[0];
	}

	/**
	 * The actions of the selection: the password change on a subsystem, the spooled files of a spooled file
	 * filter, Open of a spooled file, the fields of a file, the compile commands of a member, Work With Compile Commands and Retrieve Errors.
	 */
	public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup)
	{
		Object first = selection.getFirstElement();
		if (first instanceof QSYSObjectSubSystem || first instanceof QSYSSplfSubSystem)
			menu.add("group.connection", new QSYSChangePasswordAction(shell)); //$NON-NLS-1$
		else if (first instanceof ISystemFilterReference && ((ISystemFilterReference)first).getSubSystem() instanceof QSYSSplfSubSystem)
			menu.add(menuGroup, new SplfTableViewShowAction(shell));
		else if (first instanceof QSYSRemoteSplf)
			menu.add(menuGroup, new SplfShowActionFromSubsystem(shell));
		else if (first instanceof IQSYSFile)
			menu.add(menuGroup, new FldTableViewShowAction(shell));
		else if (first instanceof QSYSRemoteMember && QSYSCompileManagerHandler.getInstance().getQSYSCompileManager().isCompilable(first))
		{
			MenuManager compile = new MenuManager(SystemEditorResources.Action_Compile, "compile"); //$NON-NLS-1$
			QSYSCompileManagerHandler.getInstance().getQSYSCompileManager().addCompileActions(shell, selection, compile,
					((QSYSRemoteMember)first).getConnection().getHost());
			menu.add(menuGroup, compile);
			menu.add(menuGroup, new WorkWithCompileCommandsAction(shell, selection.toList()));
			RetrieveErrorsAction retrieveErrors = new RetrieveErrorsAction();
			retrieveErrors.setShell(shell);
			retrieveErrors.setSelection(selection);
			menu.add(menuGroup, retrieveErrors);
		}
	}

	/** The id of the icon shown for the objects of this adapter. */
	protected String getImageId()
	{
		return IIBMiConstants.ICON_NFS_OBJ_TYPE_ISERIESOBJ_ID;
	}
}
