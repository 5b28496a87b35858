package com.ibm.debug.wsa.internal.ui.dialogs;

import com.ibm.debug.wsa.internal.core.WSAMessages;
import com.ibm.debug.wsa.internal.core.WSAUtils;
import com.ibm.debug.wsa.internal.ui.preferences.FilterTable;
import com.ibm.debug.wsa.internal.ui.preferences.IFilterContentProvider;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Edits a list of filters: a check box that turns the filters on or off and a table of filters,
 * each of which can be checked (active) or not. The filters are held by the content provider,
 * which the caller saves when the dialog ends with OK.
 */
public class FilterDialog extends TitleAreaDialog
{
	private static final int RESTORE_DEFAULTS_ID = IDialogConstants.CLIENT_ID + 1;

	private String fTitle;
	private String fMessage;
	private String fHelpName;
	private boolean fApplyFiltersDefault;
	private boolean fApplyFilters;
	private IFilterContentProvider fProvider;

	private Button fApplyFiltersButton;
	private DialogFilterTable fFilterTable;

	/**
	 * The table with its grid filling made callable from this dialog.
	 */
	private static class DialogFilterTable extends FilterTable
	{
		void fill(Composite composite, int span)
		{
			doFillIntoGrid(composite, span);
		}
	}

	/**
	 * @param helpName the name of the dialog's context help (see WSAUtils.getHelpResourceString)
	 * @param applyFiltersDefault the setting of the check box that Restore Defaults brings back
	 * @param applyFilters the current setting of the check box
	 */
	public FilterDialog(Shell parentShell, String title, String message, String helpName,
			boolean applyFiltersDefault, boolean applyFilters, IFilterContentProvider provider)
	{
		super(parentShell);
		fTitle = title;
		fMessage = message;
		fHelpName = helpName;
		fApplyFiltersDefault = applyFiltersDefault;
		fApplyFilters = applyFilters;
		fProvider = provider;
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(fTitle);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, WSAUtils.getHelpResourceString(fHelpName));
	}

	protected Control createDialogArea(Composite parent)
	{
		setTitle(fTitle);
		setMessage(fMessage);

		Composite area = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		fApplyFiltersButton = new Button(composite, SWT.CHECK);
		fApplyFiltersButton.setText(WSAMessages.filter_dialog_apply_filters_button);
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		fApplyFiltersButton.setLayoutData(gd);
		fApplyFiltersButton.setSelection(fApplyFilters);
		fApplyFiltersButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fFilterTable.setEnabled(fApplyFiltersButton.getSelection());
			}
		});

		fFilterTable = new DialogFilterTable();
		fFilterTable.setText(WSAMessages.filter_dialog_filter_table_label);
		fFilterTable.setFilterContentProvider(fProvider);
		fFilterTable.fill(composite, 2);
		fFilterTable.setEnabled(fApplyFilters);

		return area;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, RESTORE_DEFAULTS_ID, WSAMessages.filter_dialog_restore_defaults_button, false);
		super.createButtonsForButtonBar(parent);
	}

	protected void buttonPressed(int buttonId)
	{
		if (buttonId == RESTORE_DEFAULTS_ID)
		{
			fApplyFiltersButton.setSelection(fApplyFiltersDefault);
			fProvider.setDefaults();
			fFilterTable.setEnabled(fApplyFiltersDefault);
			return;
		}
		super.buttonPressed(buttonId);
	}

	protected void okPressed()
	{
		fApplyFilters = fApplyFiltersButton.getSelection();
		super.okPressed();
	}

	/**
	 * The setting of the check box when the dialog ended with OK.
	 */
	public boolean getApplyFiltersSetting()
	{
		return fApplyFilters;
	}
}
