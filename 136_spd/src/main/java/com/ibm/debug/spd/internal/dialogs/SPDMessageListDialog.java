/*
 * Shows a resizable dialog that lists items as text from a supplied label provider and reports the
 * chosen row through the dialog's return code. The caller sets the message, title and help id
 * before opening it. createDialogArea fills the single-selection list, and close stores the
 * selected index as the return code. Cancel and the window-close path clear the selection first,
 * so they yield -1.
 */
package com.ibm.debug.spd.internal.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SPDMessageListDialog extends TrayDialog{

	private String fTitle;
	private String fMessage;
	private Label fMessageLabel;
	private String fHelp;
	private List fList;
	private Object[] fElements;
	private ILabelProvider labelProvider;
	
	/**
	 * The input array and the label provider must be non-null, since createDialogArea walks the
	 * array and asks the provider for each row's text.
	 */
	public SPDMessageListDialog(Shell parentShell, Object[] input, ILabelProvider lp) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.fElements = input;
		labelProvider = lp;
	}		
	
	protected Control createDialogArea(Composite parent) {
		
		Composite da = (Composite) super.createDialogArea(parent);
		
		fMessageLabel = new Label(da, SWT.LEFT);
		if (fMessage != null)
			fMessageLabel.setText(fMessage);

		fList = new List(da, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200; // in case rows of different height
		gd.widthHint = 200;
		fList.setLayoutData(gd);
		
		// Row order matches the input array, so the returned index maps straight back to
		// fElements.
		for(int i = 0; i < fElements.length; i++){
			fList.add(labelProvider.getText(fElements[i]));
		}
		Dialog.applyDialogFont(da);
		
		return da;
	}
	
	public List getList(){
		return fList;
	}
	
	public void setList(List List){
		this.fList = List;
	}
	
	/**
	 * Runs for OK, cancel and window close alike; getSelectionIndex gives -1 when nothing is
	 * selected, so opening the dialog returns either a row index or -1.
	 */
	public boolean close() {
		setReturnCode(fList.getSelectionIndex());
		return super.close();
	}
	
	protected void cancelPressed() {
		fList.deselectAll();
		super.cancelPressed();
	}
	
	protected void handleShellCloseEvent() {
		// Closing the window or pressing Escape is a cancel, so close() must return -1.
		fList.deselectAll();
		super.handleShellCloseEvent();
	}

	public String getMessage() {
		if (fMessageLabel == null)
			return null;
		return fMessageLabel.getText();
	}


	/**
	 * Can be called before or after the dialog area exists; a message stored earlier is applied
	 * when the label is created.
	 */
	public void setMessage(String message) {
		fMessage = message;
		if (fMessageLabel != null)
			fMessageLabel.setText(message);
	}

	public String getTitle() {
		return fTitle;
	}


	public void setTitle(String title) {
		fTitle = title;
	}


	public String getHelp() {
		return fHelp;
	}


	public void setHelp(String string) {
		fHelp = string;
	}


	/**
	 * The shell title is read from fTitle only here, so setTitle has to be called before the
	 * dialog opens.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(fTitle);
		if (fHelp != null)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, fHelp);
	}
}
