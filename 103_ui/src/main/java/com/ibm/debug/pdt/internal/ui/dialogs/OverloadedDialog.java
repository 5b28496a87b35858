/*
 * Shows a resizable dialog that lists candidate functions, each labelled as module.part.function,
 * and records the one the user picks. createDialogArea builds two labels and a single-selection
 * table, fills it from the constructor's array in array order, and selects the first row. The OK
 * button, and Enter or a double-click on a row, all go through okPressed, which uses the selected
 * row index as the array index. After the dialog closes, getChoice returns that function, or null
 * if OK was never pressed. The dialog's bounds are kept in the plugin's dialog settings.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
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
 * OverloadedDialog presents a dialog box displaying the possible function
 * definitions when the user entered function-name is overloaded.
 * 
 */
public class OverloadedDialog extends DebugTrayDialog {
	private Function[] fFunctionArray;
	/**
	 * Key of the dialog-settings section that holds this dialog's saved bounds: the plugin ID with
	 * a fixed suffix.
	 */
	private static final String  SETTINGSSECTION=PICLDebugPlugin.getPluginID()+".overloadedDialog"; //$NON-NLS-1$
	private Table list;
	private Function fChoice;
	
	/**
	 * Constructor for OverloadedDialog.
	 * @param parentShell shell
	 * @param functions function array
	 */
	public OverloadedDialog(Shell parentShell, Function[] functions) {
		super(parentShell);
		// RESIZE is added to the inherited style so the user can enlarge the dialog, and the
		// FILL_BOTH table grows with it.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fFunctionArray= functions;
	}
	
	/**
	 * @see Window#configureShell(Shell)
	 * 
	 * Sets the text of the shell
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(PICLLabels.OverloadedDialog_title); 	
	}
	
	/**
	 * @see org.eclipse.jface.window.Window#create()
	 * Give focus to the list
	 */
	public void create() {
		super.create();
		// The list field is only assigned in createDialogArea, which JFace runs inside
		// super.create(), so focus can only be set after that call.
		list.setFocus();
	}

	/**
	 * @see Dialog#createDialogArea(Composite)
	 * 
	 * Create label and list for the dialog
	 * 
	 */
	protected Control createDialogArea(Composite ancestor) {
		Composite parent = new Composite(ancestor, SWT.NULL);
		parent.setLayout(new GridLayout());
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		// Sizes are given in characters of the dialog font, 65 wide by 20 high, so the initial
		// size follows the font rather than fixed pixels.
		gd.widthHint = convertWidthInCharsToPixels(65);
		gd.heightHint= convertHeightInCharsToPixels(20);
		parent.setLayoutData(gd);
		
		Label l = new Label(parent, SWT.NULL);
		l.setText(PICLLabels.OverloadedDialog_message); 
		
		l = new Label(parent, SWT.NULL);
		l.setText(PICLLabels.OverloadedDialog_instruction); 
		
		list = new Table(parent, SWT.SINGLE | SWT.BORDER);
		list.addSelectionListener(listListener);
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
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PICLUtils.getHelpResourceString("overloaded_dialog")); //$NON-NLS-1$
		Dialog.applyDialogFont(parent);
		return parent;
	}
	
	/**
	 * Add the functions to the list
	 */
	private void initializeFunctionList() {
		if (fFunctionArray==null) return;
		for (int i= 0; i < fFunctionArray.length; i++) {
			// The index argument places row i at position i, so row i always shows
			// fFunctionArray[i]; okPressed depends on this alignment.
			TableItem tableItem = new TableItem(list, i);
			tableItem.setText(fFunctionArray[i].getViewFile().getPart().getModule().getName()
					+"."+ //$NON-NLS-1$
					fFunctionArray[i].getViewFile().getPart().getName()+"."+ //$NON-NLS-1$
					fFunctionArray[i].getName());
		}
		// Preselecting the first row lets the user accept it with OK without clicking a row first.
		list.setSelection(0);
	}
	
	/**
	 * Set the selected function when user clicks on the OK button
	 */
	protected void okPressed() {
		// Row index and array index are the same, so selecting row 2 returns fFunctionArray[2].
		fChoice= fFunctionArray[list.getSelectionIndex()];
		super.okPressed();
	}
	
	public Function getChoice() {
		return fChoice;
	}
	
	/**
	 * A single click only changes the selection, while a default selection (Enter or a
	 * double-click on a row) accepts the dialog as if OK were pressed.
	 */
	SelectionListener listListener = new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent evt) {

			}
			
			public void widgetDefaultSelected(SelectionEvent evt) {
				okPressed();
			}
		};
		
		
		/** (non-Javadoc)
		 * Method declared on TrayDialog.
		 */
		protected IDialogSettings getDialogBoundsSettings() {
			// The section is created on first use, so later openings find it and restore the saved
			// bounds.
			IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
			IDialogSettings section = settings.getSection(SETTINGSSECTION);
			if (section == null) {
				section = settings.addNewSection(SETTINGSSECTION);
			}
			return section;
		}
}
