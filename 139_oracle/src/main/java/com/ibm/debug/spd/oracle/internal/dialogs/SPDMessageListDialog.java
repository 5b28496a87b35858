package com.ibm.debug.spd.oracle.internal.dialogs;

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

/**
 * A class for a dialog that asks the user to select a value from
 * a list.
 */
public class SPDMessageListDialog extends TrayDialog 
{

	/**
	 * Dialog with a single-selection list. Its return code is the selected row index, not a button
	 * id.
	 */
	private String fTitle;
	private String fMessage;
	private Label fMessageLabel;
	private String fHelp;
	private List fList;
	private Object[] fElements;
	private ILabelProvider labelProvider;

	public SPDMessageListDialog(Shell parentShell, Object[] input, ILabelProvider lp) 
	{
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fElements = input;
		labelProvider = lp;
	}

	/*
	 * @see Dialog.createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) 
	{
		Composite da = (Composite)super.createDialogArea(parent);
	
		fMessageLabel = new Label(da, SWT.LEFT);
		if (fMessage != null) 
		{
			fMessageLabel.setText(fMessage);
		}
	
		//  Set up the list.
		fList = new List(da, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
	
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;
		gd.widthHint = 200;
		fList.setLayoutData(gd);
	
		// input must be non-null. Labels are added in array order, so list index i refers to
		// fElements[i].
		for ( int i = 0; i < fElements.length; i++)
		{
			fList.add ( labelProvider.getText(fElements[i]));
		}
		
		Dialog.applyDialogFont(da);
	
		return da;
	}

	public List getList()
	{
		return fList;
	}
	
	public void setList(List List)
	{
		this.fList = List;
	}
	
	public boolean close()
	{
		// Replaces the OK/Cancel return code with the selection index, which is -1 when nothing is
		// selected. This requires the dialog area to have been created.
		setReturnCode(fList.getSelectionIndex());
		return super.close();
	}
	
	/**
	 * If the dialog is canceled, set the the return code to -1 to signal that no
	 * value was selected.
	 */
	protected void cancelPressed()
	{
		// Clears the selection before closing so that close() reports -1. Cancel and OK with no
		// selection therefore both return -1.
		fList.deselectAll();
		super.cancelPressed();
	}

	/**
	 * If the shell is closed by Escape or the window close box, set the return code
	 * to -1 to signal that no value was selected.
	 */
	protected void handleShellCloseEvent()
	{
		fList.deselectAll();
		super.handleShellCloseEvent();
	}

	public String getMessage() 
	{
		// Returns null until the dialog area exists, even if setMessage was already called.
		if (fMessageLabel == null)
		{
			return null;
		}
		
		return fMessageLabel.getText();
	}

	public void setMessage(String message) 
	{
		fMessage = message;
		// Before the dialog area exists, the message is only stored and is applied when the label
		// is created.
		if (fMessageLabel != null)
		{
			fMessageLabel.setText(message);
		}
	}

	public String getTitle() 
	{
		return fTitle;
	}

	public void setTitle(String title) 
	{
		fTitle = title;
	}

	public String getHelp() 
	{
		return fHelp;
	}

	public void setHelp(String string) 
	{
		fHelp = string;
	}

	/*
	 * @see Window#configureShell(Shell)
	 */
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		// Read when the shell is created, so setTitle and setHelp must be called before open().
		newShell.setText(fTitle);
		if (fHelp != null) 
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, fHelp);
		}
	}
}
