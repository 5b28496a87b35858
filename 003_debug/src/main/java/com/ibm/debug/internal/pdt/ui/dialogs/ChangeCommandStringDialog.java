/*
 * Resizable dialog with one text field, prefilled with a command string, that hands back the
 * edited value when OK is pressed. The title passed in becomes the shell text. It also picks the
 * help topic: the insert topic when it equals the insert-command title, and the edit topic
 * otherwise. The dialog's size and position are remembered in their own section of the plug-in's
 * dialog settings.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ChangeCommandStringDialog extends TrayDialog
{
	private String fString;

	private Text fValue;
	
	private String fTitle;
	
	/**
	 * The section name is the plug-in ID followed by .changeCommandDialog, so these bounds are
	 * kept apart from other dialogs' entries.
	 */
	private static final String SETTINGSSECTION = new StringBuilder(String.valueOf(PICLDebugPlugin.getPluginID())).append(".changeCommandDialog").toString() ; //$NON-NLS-1$
		
	public ChangeCommandStringDialog(Shell parentShell,String string,String title) 
	{
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fString = string;
		fTitle = title;
	}

	protected Control createDialogArea(Composite parent) 
	{
		Composite comp = (Composite)super.createDialogArea(parent);
		GridLayout gl = new GridLayout(2,false);
		comp.setLayout(gl);
		
		Label l = new Label(comp,SWT.NONE);
		l.setText(PICLMessages.ChangeCommandStringDialog_prompt);
		GridData gd = new GridData();
		gd.horizontalAlignment=SWT.FILL;
		l.setLayoutData(gd);
		
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint=convertHorizontalDLUsToPixels(200);
		fValue = new Text(comp,SWT.BORDER);
		fValue.setLayoutData(gd);
		fValue.setText(fString);	
		
		if ( PICLMessages.InsertCommandStringDialog_title.equals(fTitle) ){				
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, PICLUtils.getHelpResourceString("insert_command_dialog")); //$NON-NLS-1$
		}
		else {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, PICLUtils.getHelpResourceString("edit_command_dialog")); //$NON-NLS-1$			
		}			
		
		Dialog.applyDialogFont(parent);		
		return comp;
	}

	
	public String getString() {
		return fString;
	}

	protected void okPressed() {
		// The text is read before super.okPressed closes the dialog and disposes the widget. If
		// the dialog is cancelled, getString still returns the string passed to the constructor.
		fString = fValue.getText();
		super.okPressed();
	}

	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		newShell.setText(fTitle);
	}

		
	/**
	 * Creates the bounds section on first use, so JFace always gets a section to read from and
	 * write to.
	 */
	protected IDialogSettings getDialogBoundsSettings() 
	{		
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();		
		IDialogSettings section = settings.getSection(SETTINGSSECTION);
		if (section == null) {
			section = settings.addNewSection(SETTINGSSECTION);
		}		
		return section;
	}
	
}
