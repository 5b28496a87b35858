package com.ibm.etools.iseries.rse.ui.actions.select;

import com.ibm.etools.iseries.rse.ui.dialogs.SelectQSYSDialog;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user select a command (*CMD object) of a connection, among those matching the filters
 * given (LIB/NAME, * as a generic end).
 */
public class QSYSSelectCommandAction
{
	protected String title = "Select Command"; //$NON-NLS-1$
	protected int selectionType = SelectQSYSDialog.SELECT_OBJECT;

	private final Shell shell;
	private IHost host;
	private final List<String> filters = new ArrayList<String>();
	private Object[] selected = new Object[0];

	public QSYSSelectCommandAction(Shell shell)
	{
		this.shell = shell;
	}

	/** The dialog the user selects in. */
	protected SelectQSYSDialog getSelectDialog(Shell shell)
	{
		return new SelectQSYSDialog(shell, title, selectionType, true);
	}

	public void setSystemConnection(IHost host)
	{
		this.host = host;
	}

	public void addCommandFilter(String filter)
	{
		filters.add(filter);
	}

	public void run()
	{
		SelectQSYSDialog dialog = getSelectDialog(shell);
		dialog.setSystemConnection(host);
		dialog.setObjectType("*CMD"); //$NON-NLS-1$
		for (String f : filters)
			dialog.addFilter(f);
		selected = dialog.open() == Window.OK ? dialog.getOutputObjects() : new Object[0];
	}

	/** The command selected, as LIB/NAME, or null when none was. */
	public String getSelectedCommandName()
	{
		if (selected.length == 0 || !(selected[0] instanceof IQSYSObject))
			return null;
		IQSYSObject cmd = (IQSYSObject) selected[0];
		return cmd.getLibrary() + "/" + cmd.getName(); //$NON-NLS-1$
	}
}
