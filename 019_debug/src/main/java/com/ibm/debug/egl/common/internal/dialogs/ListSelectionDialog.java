/*
 * Shows each element by its label provider text in a single-selection list and records the
 * position of the element the user confirms. setElements must be called before the dialog is
 * opened, because createDialogArea fills the list from the array once. The first row is
 * preselected, and OK is enabled only while a row is selected. OK, or a double-click or Enter on a
 * row, stores that index; cancel sets it back to -1.
 */
package com.ibm.debug.egl.common.internal.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Lets the user pick one element out of a list. Each element is shown with the text of the
 * label provider; the chosen element's position in the given array is returned by
 * getResultIndex, -1 when nothing was chosen.
 */
public class ListSelectionDialog extends Dialog
{
	protected String fTitle;
	protected String fMessage;

	private final ILabelProvider fLabelProvider;
	private final String fHelpId;
	/**
	 * Starts empty so that a dialog opened without setElements shows no rows and leaves OK
	 * disabled.
	 */
	private Object[] fElements = new Object[0];
	private List fList;
	private int fResultIndex = -1;

	public ListSelectionDialog(Shell parent, ILabelProvider labelProvider, String helpId)
	{
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fLabelProvider = labelProvider;
		fHelpId = helpId;
	}

	public void setElements(Object[] elements)
	{
		fElements = (elements == null) ? new Object[0] : elements;
	}

	public int getResultIndex()
	{
		return fResultIndex;
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		if (fTitle != null)
			shell.setText(fTitle);
		if (fHelpId != null)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, fHelpId);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);

		if (fMessage != null)
		{
			Label label = new Label(composite, SWT.WRAP);
			label.setText(fMessage);
			label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}

		fList = new List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		for (int i = 0; i < fElements.length; i++)
			fList.add(fLabelProvider.getText(fElements[i]));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = convertHeightInCharsToPixels(12);
		gd.widthHint = convertWidthInCharsToPixels(60);
		fList.setLayoutData(gd);

		fList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				updateOkButton();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				// A double-click or Enter confirms only if a row is actually selected.
				if (fList.getSelectionIndex() >= 0)
					okPressed();
			}
		});

		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		// The button bar is built after the dialog area, so fList already exists here. A
		// programmatic select sends no selection event, so the OK button is updated explicitly.
		if (fElements.length > 0)
			fList.select(0);
		updateOkButton();
	}

	private void updateOkButton()
	{
		getButton(IDialogConstants.OK_ID).setEnabled(fList.getSelectionIndex() >= 0);
	}

	protected void okPressed()
	{
		// The list was filled in array order, so the selection index is also the element's
		// position, e.g. 2 for fElements[2].
		fResultIndex = fList.getSelectionIndex();
		super.okPressed();
	}

	protected void cancelPressed()
	{
		fResultIndex = -1;
		super.cancelPressed();
	}
}
