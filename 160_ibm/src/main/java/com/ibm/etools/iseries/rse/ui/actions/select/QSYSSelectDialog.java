/*
 * Builds a filter row (label, text field, List button) above a result list and shows what the
 * owning action lists for the filter entered. fill asks action.list for the entries and shows one
 * row per entry, keeping the entries in listed at the same positions as the rows. processOK maps
 * the selected rows back to those entries and passes them to action.validate. Only an accepted
 * selection is stored as the output that getOutputObjects returns.
 */
package com.ibm.etools.iseries.rse.ui.actions.select;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.dialogs.SystemPromptDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The dialog of the select actions: lists what the action finds for the filter entered and
 * returns the entries selected once the action's validator accepts them.
 */
class QSYSSelectDialog extends SystemPromptDialog
{
	private final QSYSSelectAbstractAction action;
	private final IBMiConnection connection;
	private Text filterText;
	private org.eclipse.swt.widgets.List list;
	/**
	 * Holds the entries in the same order as the rows of list, so row index i is listed.get(i);
	 * fill always clears both together to keep that match.
	 */
	private final List<Object> listed = new ArrayList<Object>();
	/**
	 * Stays an empty array unless processOK accepts a selection, so after a cancel the caller gets
	 * no entries rather than null.
	 */
	private Object[] output = new Object[0];

	QSYSSelectDialog(Shell shell, QSYSSelectAbstractAction action, IBMiConnection connection)
	{
		super(shell, action.getDialogTitle(), false);
		this.action = action;
		this.connection = connection;
	}

	protected Control createInner(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		// Three columns: the filter label, the filter text and the List button share one row,
		// while the message and the list span all three.
		c.setLayout(new GridLayout(3, false));
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		if (action.getMessage() != null)
		{
			Label message = new Label(c, SWT.WRAP);
			message.setText(action.getMessage());
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 3;
			message.setLayoutData(gd);
		}
		new Label(c, SWT.NONE).setText(action.getFilterLabel());
		filterText = new Text(c, SWT.BORDER);
		filterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filterText.setText(action.getInitialFilter());
		Button listButton = new Button(c, SWT.PUSH);
		listButton.setText("List"); //$NON-NLS-1$
		listButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fill(filterText.getText());
			}
		});
		// The action decides whether several rows can be selected at once; processOK handles one
		// or many rows the same way.
		list = new org.eclipse.swt.widgets.List(c, SWT.BORDER | SWT.V_SCROLL | (action.isMultipleSelectionMode() ? SWT.MULTI : SWT.SINGLE));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		gd.heightHint = 200;
		gd.widthHint = 400;
		list.setLayoutData(gd);
		// Lists once with the action's initial filter, so the list is filled before the user
		// presses List.
		fill(filterText.getText());
		return c;
	}

	private void fill(String filter)
	{
		listed.clear();
		list.removeAll();
		// Any error from an earlier listing or an earlier OK is cleared before the new listing.
		setErrorMessage(null);
		// Without a connection the list is left empty and no error is shown.
		if (connection == null)
			return;
		try
		{
			// If action.list throws, nothing is added, so the list stays empty and only the error
			// message shows; String.valueOf turns a null exception message into the text "null".
			listed.addAll(action.list(connection, filter));
		}
		catch (Exception e)
		{
			IBMiRSEPlugin.logError("QSYSSelectDialog: listing " + filter, e); //$NON-NLS-1$
			setErrorMessage(new SimpleSystemMessage(IBMiRSEPlugin.PLUGIN_ID, IStatus.ERROR, String.valueOf(e.getMessage())));
		}
		for (Object o : listed)
		{
			// Every entry action.list returns must be an IQSYSResource, because of this cast.
			IQSYSResource r = (IQSYSResource) o;
			String description = r.getDescription();
			// A row is the absolute name alone when the description is null or empty, otherwise
			// the name, two spaces and the description.
			list.add(description == null || description.length() == 0 ? r.getAbsoluteName() : r.getAbsoluteName() + "  " + description); //$NON-NLS-1$
		}
	}

	protected Control getInitialFocusControl()
	{
		return filterText;
	}

	protected boolean processOK()
	{
		List<Object> selected = new ArrayList<Object>();
		// Row indexes map straight to listed because fill added entries and rows in the same
		// order.
		for (int i : list.getSelectionIndices())
			selected.add(listed.get(i));
		if (selected.isEmpty())
		{
			setErrorMessage(new SimpleSystemMessage(IBMiRSEPlugin.PLUGIN_ID, IStatus.ERROR, "Select an entry of the list.")); //$NON-NLS-1$
			return false;
		}
		// A null result from validate means accepted; any message is shown and keeps the dialog
		// open.
		SystemMessage refused = action.validate(selected.toArray());
		if (refused != null)
		{
			setErrorMessage(refused);
			return false;
		}
		// Returning true lets the dialog close with this selection as its output.
		output = selected.toArray();
		return true;
	}

	Object[] getOutputObjects()
	{
		return output;
	}
}
