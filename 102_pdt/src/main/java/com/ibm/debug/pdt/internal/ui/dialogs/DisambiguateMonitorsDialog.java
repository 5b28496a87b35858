/*
 * Lets the user choose among monitor descriptions supplied by the caller. Each description becomes
 * a GeneralStringItem in a filterable checked list, with check-all and uncheck-all buttons. On OK,
 * each item's isEnabled() value is copied into a boolean array in description order; on Cancel,
 * the array is all false. Callers read the array through getSelectedMonitors once the dialog has
 * closed. The dialog also attaches a help context to its shell and stores its bounds in a plugin
 * dialog-settings section.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.GeneralStringItem;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.internal.pdt.ui.util.CheckedList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class DisambiguateMonitorsDialog extends TrayDialog
{
	protected CheckedList fMonitorListControl;
	private GeneralStringItem[] fMonitorList;
	private Button fCheckAllButton;
	private Button fUncheckAllButton;
	/**
	 * Kept as the caller passed it; its order fixes the index of each list item and of each result
	 * entry.
	 */
	private String[] fMonitorDescriptions;
	/**
	 * Null until okPressed or cancelPressed runs, and afterwards always the same length as
	 * fMonitorList.
	 */
	private boolean[] fSelectedMonitorArray;

	private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".disambiguateMonitorDialog"; //$NON-NLS-1$

	public DisambiguateMonitorsDialog(Shell parentShell, String[] monitorDescriptions)
	{
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fMonitorDescriptions = monitorDescriptions;
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(PICLLabels.AmbiguousMonitorDialog_title);

		// The help context is attached in configureShell, so it is in place as soon as the shell
		// exists.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, PICLUtils.getHelpResourceString("ambiguous_monitor_dialog")); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite ancestor)
	{
		Label label;
		Composite buttonParent;

		// Monitor list label
		label = new Label(ancestor, SWT.NONE);
		label.setText(PICLLabels.AmbiguousMonitorDialog_label);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = convertWidthInCharsToPixels(65);
		gridData.heightHint = convertHeightInCharsToPixels(20);
		fMonitorListControl = new CheckedList(ancestor, true, false);

		fMonitorListControl.setLayoutData(gridData);

		// The boolean result is ignored here; this method always returns true.
		initializeMonitorList();

		// Add button listeners

		buttonParent = new Composite(ancestor, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		buttonParent.setLayout(layout);

		//Create the button that checks all the boxes in the list
		fCheckAllButton = new Button(buttonParent, SWT.PUSH);
		fCheckAllButton.setText(PICLLabels.AmbiguousMonitorDialog_checkAllButton);
		fCheckAllButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fMonitorListControl.checkAll();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				// Do nothing
			}
		});

		//Create the button that unchecks all the boxes in the list
		fUncheckAllButton = new Button(buttonParent, SWT.PUSH);
		fUncheckAllButton.setText(PICLLabels.AmbiguousMonitorDialog_uncheckAllButton);
		fUncheckAllButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fMonitorListControl.uncheckAll();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				// Do nothing
			}
		});

		fMonitorListControl.selectFilterText();

		Dialog.applyDialogFont(ancestor);

		return ancestor;
	}

	/**
	 * Builds the list items from the monitor descriptions and fills the list control with them.
	 */
	private boolean initializeMonitorList()
	{
		// An empty descriptions array gives an empty list and, after OK, an empty result array.
		fMonitorList = new GeneralStringItem[fMonitorDescriptions.length];
		for (int i = 0; i < fMonitorDescriptions.length; i++)
		{
			// Item i wraps description i, so index i in the result refers back to the caller's
			// description i.
			fMonitorList[i] = new GeneralStringItem(fMonitorDescriptions[i]);
		}

		fMonitorListControl.setElements(fMonitorList);

		fMonitorListControl.setFilter("*", true); //$NON-NLS-1$

		return true;
	}

	@Override
	protected void okPressed()
	{
		// fMonitorList is built in createDialogArea, which must have run before any button can be
		// pressed.
		fSelectedMonitorArray = new boolean[fMonitorList.length];
		for (int i = 0; i < fMonitorList.length; i++)
		{
			fSelectedMonitorArray[i] = fMonitorList[i].isEnabled();
		}

		super.okPressed();
	}

	@Override
	protected void cancelPressed()
	{
		// Giving the array the same length on cancel lets callers index it without first checking
		// how the dialog ended.
		fSelectedMonitorArray = new boolean[fMonitorList.length]; // default - all false
		super.cancelPressed();
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings()
	{
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section = settings.getSection(SETTINGSSECTION);
		if (section == null)
		{
			// The section is created on first use so the bounds can be restored the next time the
			// dialog opens.
			section = settings.addNewSection(SETTINGSSECTION);
		}
		return section;
	}

	public boolean[] getSelectedMonitors()
	{
		// Returns the internal array itself, not a copy. It is null if neither okPressed nor
		// cancelPressed has run.
		return fSelectedMonitorArray;
	}
}
