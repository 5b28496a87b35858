/*
 * A modal dialog with two radio buttons lets the user choose between text representation 0 and 1
 * and returns the choice through getRepresentation. The value lives in fRepresentation, which
 * starts from the constructor argument and changes on button events, so it can still be read after
 * the dialog's widgets are disposed.
 */
package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.core.PICLLabels;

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

public class DefaultTextRepDialog extends TrayDialog {

	/**
	 * 0 for the first radio button, 1 for the second; any other initial value is kept until a
	 * button event fires.
	 */
	int fRepresentation;
	
	private Button fAsciiButton;
	
	private Button fEbcdicButton;
	
	public DefaultTextRepDialog(Shell parentShell, int initialValue) {
		
		super(parentShell);
		
		// Adds resizing to the default shell style rather than replacing it.
		int mode = getShellStyle();
		setShellStyle(mode | SWT.RESIZE);

		fRepresentation = initialValue;
	}
	
	protected Control createDialogArea(Composite parent) {
		
		getShell().setText(PICLLabels.DefaultTextRepDialog_1);
		
		int mode = SWT.RESIZE;
		
		setShellStyle(mode);
		
		parent.setLayout(new GridLayout());
		
		GridData spec2 = new GridData();
		spec2.grabExcessVerticalSpace = true;
		spec2.grabExcessHorizontalSpace = true;
		spec2.horizontalAlignment = GridData.FILL;
		spec2.verticalAlignment = GridData.CENTER;
		parent.setLayoutData(spec2);
		
		Label textLabel = new Label(parent, SWT.NONE);
		
		textLabel.setText(PICLLabels.DefaultTextRepDialog_2);
		
		fAsciiButton = new Button(parent, SWT.RADIO);

		fAsciiButton.setText(PICLLabels.DefaultTextRepDialog_3);

		// Both the selection and the default selection set the value, so the choice is recorded
		// either way. A selection event only sets it while its own button is selected, so a
		// deselection event does not change the result.
		fAsciiButton.addSelectionListener (new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {
		
				if (fAsciiButton.getSelection())
					fRepresentation = 0;
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
		
				fRepresentation = 0;			
			}
		});

		fEbcdicButton = new Button(parent, SWT.RADIO);

		fEbcdicButton.setText(PICLLabels.DefaultTextRepDialog_4);

		fEbcdicButton.addSelectionListener (new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {
				
				if (fEbcdicButton.getSelection())
					fRepresentation = 1;
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
				
				fRepresentation = 1;			
			}
		});

		// Preselects the radio for the current value, and any value other than 0 selects the
		// second button; for example, an initial 2 shows the second button selected, while
		// getRepresentation still returns 2 until a button event fires.
		if (fRepresentation == 0) {
			fAsciiButton.setSelection(true);
		}
		else {
			fEbcdicButton.setSelection(true);
		}
		
		// Links the shell to a help context id so that the workbench help system can show the
		// matching topic for this dialog.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "DefaultTextRepDialog_context");//$NON-NLS-1$
		
		return parent;		
	}
	
	/**
	 * Read after open returns; it holds the initial value if no button event changed it.
	 */
	public int getRepresentation() {
		return fRepresentation;
	}
}
