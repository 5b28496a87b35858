/*
 * Creates a connection from one host name and shows it in the table. The name typed in the input
 * dialog becomes both the connection name and the host name of a new RSE host of the IBM i system
 * type. When the view is a PQFTableView, its table input is then pointed at that connection. Any
 * failure along the way is reported in an exception dialog instead of being thrown.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Makes a connection to an IBM i host in one step (the host name is also the connection name) and shows the
 * host's library list in the object table.
 */
public class NewIbmiEasyConnectionAction extends QSYSSystemBaseAction
{
	public static final String ISERIES_SYSTEM_TYPE_ID = "org.eclipse.rse.systemtype.iseries"; //$NON-NLS-1$
	private final ObjectTableView tableView;

	public NewIbmiEasyConnectionAction(ObjectTableView tableView, Shell shell, boolean fromPopupMenu)
	{
		super(IBMiUIResources.RESID_NFS_NEW_CONNECTION_PROMPT_LABEL, shell);
		this.tableView = tableView;
	}

	public void run()
	{
		InputDialog dialog = new InputDialog(getShell(), IBMiUIResources.RESID_NFS_NEW_CONNECTION_PROMPT_LABEL,
				IBMiUIResources.RESID_NFS_QUICKFILTER_CONNECTION_TOOLTIP, "", null); //$NON-NLS-1$
		// Cancel, an empty name or a name of blanks only ends the action before anything is
		// created.
		if (dialog.open() != Window.OK || dialog.getValue().trim().length() == 0)
			return;
		String hostName = dialog.getValue().trim();
		try
		{
			IRSESystemType type = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(ISERIES_SYSTEM_TYPE_ID);
			IHost host = RSECorePlugin.getTheSystemRegistry().createHost(type, hostName, hostName, null);
			// Only a PQFTableView can take the new connection; on any other view the host is still
			// created but the table keeps its input.
			if (host != null && tableView instanceof PQFTableView)
				((PQFTableView)tableView).setTableInputTargetNewConnection(IBMiConnection.getConnection(host));
		}
		catch (Exception e)
		{
			// Any exception from the system type lookup, the host creation or the retargeting is
			// shown in the shell, and the action then returns.
			SystemMessageDialog.displayExceptionMessage(getShell(), e);
		}
	}
}
