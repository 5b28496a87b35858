/*
 * Shows a resizable dialog whose single-selection table lists candidate functions, each as
 * module.part.function, and records the one the user picks. createDialogArea builds two labels and
 * the table, then fills the table from the array given to the constructor and selects the first
 * row. OK, or a default selection in the table, copies the selected array element into fChoice,
 * which callers read through getChoice after the dialog closes. The dialog's size and position are
 * kept in a named section of the plugin's dialog settings.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.Function;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * The dialog asks user to disambiguate the function selection
 * 
 */

public class OverloadedDialog extends TrayDialog {
	
	/**
	 * Holds the candidates in table-row order: row i shows element i, so the table's selection
	 * index indexes this array directly.
	 */
	private Function[] fFunctionArray;
	
	// Dialog store id
	private final static String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".overloadedDialog"; //$NON-NLS-1$

	private Table list;
	
	// The function the user chose
	private Function fChoice;
	
	/**
	 * Constructor.  
	 */
	public OverloadedDialog(Shell parentShell, Function[] functions) {
		super(parentShell);
		// Adds SWT.RESIZE to the inherited style so the user can resize the dialog; the chosen
		// bounds are saved through getDialogBoundsSettings.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fFunctionArray = functions;
	}
	
	/**
	 * @see org.eclipse.jface.window.Window#configureShell(Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(PICLMessages.OverloadedDialog_title);
	}

	/**
	 * @see org.eclipse.jface.window.Window#create()
	 */
	public void create() {
		// super.create() runs createDialogArea, so the list field exists only after this call.
		super.create();
		// set initial focus to the list box
		list.setFocus();
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite ancestor) {
		Composite parent = new Composite(ancestor, SWT.NONE);
		parent.setLayout(new GridLayout());
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.widthHint = convertWidthInCharsToPixels(65);
		gd.heightHint = convertHeightInCharsToPixels(20);
		parent.setLayoutData(gd);

		/* Create the labels and the table */
		Label l = new Label(parent, SWT.NONE);
		l.setText(PICLMessages.OverloadedDialog_message);
		l = new Label(parent, SWT.NONE);
		l.setText(PICLMessages.OverloadedDialog_instruction);
		list = new Table(parent, SWT.SINGLE | SWT.BORDER);
		list.addSelectionListener(listListener);
		// Removes listListener from the table when the table is disposed.
		list.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				list.removeSelectionListener(listListener);
			}
		});
		
		gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		list.setLayoutData(gd);

		initializeFunctionList();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PICLUtils.getHelpResourceString("overloaded_dialog"));
		
		Dialog.applyDialogFont(parent);
		return parent;
	}
	
	private void initializeFunctionList() {
		if (fFunctionArray == null) {
			return;
		}
		for (int i = 0; i < fFunctionArray.length; i++) {
			// The second argument is the insert position; it equals the current item count, so
			// each row is appended in array order.
			final TableItem tableItem = new TableItem(list, i);
			tableItem.setText(fFunctionArray[i].getViewFile().getView().getPart().getModule().getName() +
					"." + fFunctionArray[i].getViewFile().getView().getPart().getName() + "." + fFunctionArray[i].getName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		// Preselects row 0 so that pressing OK at once picks the first function.
		list.setSelection(0);
	}

	protected void okPressed() {
		// Reads the selection before super.okPressed() closes the dialog and disposes the table.
		fChoice = fFunctionArray[list.getSelectionIndex()];
		super.okPressed();
	}

	/**
	 * Return the caller's function choice.
	 */
	public Function getChoice() {
		// Stays null unless okPressed ran, for example when the dialog was cancelled.
		return fChoice;
	}
	
	SelectionListener listListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent evt) {
		}

		// A default selection, such as a double-click or Enter on a row, behaves like pressing OK.
		public void widgetDefaultSelected(SelectionEvent evt) {
			okPressed();
		}
	};
	
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#getDialogBoundsSettings()
	 */
	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section = settings.getSection(SETTINGSSECTION);
		// On first use the section does not exist yet, so it is created under SETTINGSSECTION, and
		// later openings reuse it.
		if (section == null) {
			section = settings.addNewSection(SETTINGSSECTION);
		}
		return section;
	}
}
