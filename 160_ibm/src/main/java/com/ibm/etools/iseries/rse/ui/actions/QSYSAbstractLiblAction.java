package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;

import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.SystemAdapterHelpers;
import org.eclipse.swt.widgets.Shell;

/**
 * The base of the actions on the library list of a connection, run on the entries of a library list filter
 * (or on that filter). The changes are CL commands run through the connection's command subsystem.
 */
public abstract class QSYSAbstractLiblAction extends QSYSSystemBaseAction
{
	protected IBMiConnection conn400;
	protected IHost connection;
	protected ISystemFilterReference parentFilter;
	/** Whether the action was started on the library list filter itself rather than on one of its entries. */
	protected boolean selectedFromFilter;

	public QSYSAbstractLiblAction(String label, String tooltip, ImageDescriptor image, Shell shell)
	{
		super(label, tooltip, image, shell);
		setContextMenuGroup("group.change"); //$NON-NLS-1$
	}

	public void setAS400Connection(IBMiConnection conn400)
	{
		this.conn400 = conn400;
		this.connection = conn400 == null ? null : conn400.getHost();
	}

	public void setConnection(IHost connection)
	{
		this.connection = connection;
		this.conn400 = connection == null ? null : IBMiConnection.getConnection(connection);
	}

	public void setParentFilter(ISystemFilterReference parentFilter)
	{
		this.parentFilter = parentFilter;
	}

	protected ISystemFilterReference getSelectedFilter()
	{
		return parentFilter;
	}

	protected Viewer getCurrentTreeView()
	{
		return getViewer();
	}

	protected ISystemRemoteElementAdapter getRemoteAdapter(Object element)
	{
		return SystemAdapterHelpers.getRemoteAdapter(element);
	}

	/** The name of the first selected library list entry. */
	protected String getSelectedLibrary()
	{
		Object first = getFirstSelection();
		return first instanceof IQSYSResource ? ((IQSYSResource)first).getName() : null;
	}

	/** Whether the action applies to the selected object. */
	public boolean checkObjectType(Object selectedObject)
	{
		return true;
	}

	public boolean updateSelection(IStructuredSelection selection)
	{
		selectedFromFilter = selection.getFirstElement() instanceof ISystemFilterReference;
		if (selectedFromFilter)
			return true;
		for (Iterator<?> i = selection.iterator(); i.hasNext();)
			if (!checkObjectType(i.next()))
				return false;
		return !selection.isEmpty();
	}

	/**
	 * Runs a library list command on the connection and shows the error when it fails.
	 * @return true when it ran
	 */
	protected boolean runLibraryListCommand(String cmd, String library)
	{
		if (conn400 == null)
			return false;
		QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(getShell(), true, true);
		cmdHandler.setCommandSubSystem(conn400.getCommandSubSystem());
		int retCode = cmdHandler.changeLibraryList(cmd, library, getCurrentTreeView(), getSelectedFilter());
		if (retCode > 0)
			cmdHandler.getReturnMsg().displaySystemMessage(getShell());
		return retCode == 0;
	}
}
