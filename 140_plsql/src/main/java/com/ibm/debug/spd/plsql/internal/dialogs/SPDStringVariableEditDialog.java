package com.ibm.debug.spd.plsql.internal.dialogs;

import com.ibm.datatools.common.ui.controls.SmartText;
import com.ibm.datatools.common.ui.controls.support.SmartFactory;
import com.ibm.datatools.common.ui.diagnoser.util.Diagnosis;
import com.ibm.datatools.common.ui.diagnoser.util.DiagnosisEvent;
import com.ibm.datatools.common.ui.diagnoser.util.DiagnosisListener;
import com.ibm.datatools.common.ui.diagnoser.util.SmartConstants;
import com.ibm.datatools.common.ui.diagnoser.util.SmartConstraints;
import com.ibm.debug.spd.plsql.internal.core.SPDMessages;

import java.util.BitSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Edits a variable's value as text, checked against its type by a SmartText field, with a checkbox
 * to set the value to NULL. OK is enabled when the text is valid or NULL is checked.
 */
public class SPDStringVariableEditDialog extends TrayDialog implements SelectionListener, DiagnosisListener
{
	private String fTitle;
	private String fMessage;
	private Label fMessageLabel;
	private String fHelp;
	private String fOldValue;
	private String fNewValue;
	private SmartText fNewValueField;
	private Button fSetToNullButton;
	private Text fErrorMsg;
	private BitSet fVariableType;	
	private int fVariableSize;
	private boolean fSetToNull;
	private String fCurrentErrorMsg;
	private String fPreviousEditorContent;
	private boolean fInputOk;
	
	// variable type specific values.
	private boolean fHasScale = false;
	private short fScale;
	
	private boolean fHasPrecision = false;
	private short fPrecision;
	
	private long fMinValue;
	private long fMaxValue;
	

	public SPDStringVariableEditDialog(Shell parentShell, String oldValue, BitSet variableType, int variableSize) 
	{
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fOldValue = oldValue;
		fVariableType = variableType;
		fVariableSize = variableSize;
		fSetToNull = false;
		// No error is recorded until the first diagnosis arrives.
		fCurrentErrorMsg = new String("");  //$NON-NLS-1$
		fPreviousEditorContent = oldValue;
		// Starts true so that OK is enabled before any diagnosis has been received.
		fInputOk = true;
	}
	
	/**
	 * For scaled types, variableSize also serves as the precision, cast to short in
	 * createDialogArea.
	 */
	public SPDStringVariableEditDialog(Shell parentShell, String oldValue, BitSet variableType, int variableSize, short scale) 
	{
		this(parentShell, oldValue, variableType, variableSize);
		fHasScale = true;
		fScale = scale;
	}
	
	/**
	 * minValue and maxValue are applied only when variableType is
	 * SmartConstants.VALUE_WHOLE_NUMBER.
	 */
	public SPDStringVariableEditDialog(Shell parentShell, String oldValue, BitSet variableType, int variableSize, long minValue, long maxValue) 
	{
		this(parentShell, oldValue, variableType, variableSize);
		fMinValue = minValue;
		fMaxValue = maxValue;
	}

	/**
	 * Note the argument order (precision, size) versus (size, scale) above. Java picks the
	 * overload by the position of the short.
	 */
	public SPDStringVariableEditDialog(Shell parentShell, String oldValue, BitSet variableType, short precision, int variableSize)
	{
		this(parentShell, oldValue, variableType, variableSize);
		fHasPrecision = true;
		fPrecision = precision;
	}
	

	/**
	 * Create content for the dialog.
	 */
	protected Control createDialogArea(Composite parent)
	{
		Composite da = (Composite)super.createDialogArea(parent);
	
		fMessageLabel = new Label(da, SWT.WRAP);
		if (fMessage != null) 
		{
			fMessageLabel.setText(fMessage);
		}
		
		GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		data.widthHint = convertHorizontalDLUsToPixels(300);
		fMessageLabel.setLayoutData(data);
	
		//  Add "Set Value to NULL" button
		fSetToNullButton = new Button(da, SWT.CHECK);
		fSetToNullButton.setText(SPDMessages.VariableValueEdit_label_setToNULL);  //$NON-NLS-1$
		fSetToNullButton.setSelection(false);
		fSetToNullButton.addSelectionListener(this);
	
		// Add a SmartText field for the new value
		fNewValueField = SmartFactory.createSmartText(da, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL, fVariableType);
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		// heightHint and widthHint are preferred sizes only.  the dialog
		// initially is created at this size, but then is sized by the layout
		// of its parent, so it will eventually shrink down to the size 
		// allocated by the parent
		int hh = fVariableSize/100;
		if (fOldValue != null && fOldValue.length() > fVariableSize)
		{
			hh = fOldValue.length()/100;
		}
		
		hh =  13 * hh; // 13 pixels per line of text
		if ( hh < 120)  // minimum height
		{
			hh = 120;
		}
		if ( hh > 600 ) // maximum height
		{
			hh = 600;
		}
		gd.heightHint = hh;
		gd.widthHint = 300;
		fNewValueField.setLayoutData(gd);
		// set old value as initial text of field
		fNewValueField.setText(fOldValue);
		
		//  Make sure smart text field allows whitespace characters since values can have them
		fNewValueField.setAllowWhitespace(true);
		
		//  Make sure smart text object doesn't do any content assist
		fNewValueField.enableContentAssistance(false);
		
		// Update the scale or precision.
		if ( fHasScale )
		{
			SmartConstraints constraints = fNewValueField.getConstraints();
			constraints.setPrecisionScale( (short)fVariableSize, fScale);
			fNewValueField.setConstraints(constraints);
		}
		else if ( fHasPrecision)
		{
			SmartConstraints constraints = fNewValueField.getConstraints();
			constraints.setPrecision(fPrecision);
			fNewValueField.setConstraints(constraints);
		}
		
		// This is a reference comparison, so it matches only when the caller passed that same
		// BitSet instance.
		if (fVariableType == SmartConstants.VALUE_WHOLE_NUMBER)
		{
			//  We also have to update the numeric range constraints based on the limits of the number
			SmartConstraints constraints = fNewValueField.getConstraints();
			constraints.setNumericRange(fMinValue, fMaxValue);
			fNewValueField.setConstraints(constraints);
		}

		//  Add a label for Error messages
		Label l = new Label(da, SWT.NONE);
		l.setText(SPDMessages.VariableValueEdit_label_errors);  //$NON-NLS-1$

		// Add a text field for the error messages
		fErrorMsg = new Text(da, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL);
		gd.minimumHeight = 60;
		fErrorMsg.setLayoutData(gd);
		
		fNewValueField.addDiagnosisListener(this, new Integer(1));
	
		Dialog.applyDialogFont(da);
	
		return da;
	}
	
	/**
	 * Return the new value of the variable.
	 * @return
	 */
	public String getNewValue()
	{
		return fNewValue;
	}

	public String getMessage() 
	{
		if (fMessageLabel == null)
		{
			return null;
		}
		
		return fMessageLabel.getText();
	}

	public void setMessage(String message) 
	{
		fMessage = message;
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

	/**
	 * Configure the shell
	 */
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		newShell.setText(fTitle);
		if (fHelp != null) 
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, fHelp);
		}
	}
	
	/**
	 * Sets the new value of the variable if pushed.
	 */
    protected void okPressed() 
    {
		// The text is read even when NULL is checked, and then holds the NULL display text.
		// Callers must test isSetToNull() first.
		fNewValue = fNewValueField.getText();
    	super.okPressed();
    }
    
	public void diagnosisChanged(DiagnosisEvent event)
	{
		boolean valid;
		Diagnosis diag;		
		StringBuffer msg;

// NOTE: we do not need to add parenthetical remarks about whitespace characters to the
//   error msgs in the diagnosis, since we have allowed whitespaces in the string 
//   manipulated by the SmartText method.
		
		valid = event.isValueValid();

		Object source = event.getSource();
		// Only diagnoses of the value field change the input state.
		if (source == fNewValueField) 
		{
			if (valid)
			{
				fInputOk = true;
				fErrorMsg.setText("");
			}
			else  // not valid diganosis
			{	
				fInputOk = false;
				diag = event.getDiagnosis();
				msg = new StringBuffer();

				if (diag != null)
				{
					msg.append(diag.toString());
				}
				
				// Note that fCurrentErrorMsg holds the message only for the SmartText
				// control, NOT necessarily the one displayed in the "Errors" text window,
				// which may be blank if "Set to NULL" is checked.
				fCurrentErrorMsg = msg.toString();

				// When NULL is checked, this keeps the errors box empty while still remembering
				// the message.
				updateErrorMsg();
			}			
			updateOkButton();
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e) 
	{
		// Default selection is handled the same way as a normal click.
		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) 
	{
    	if (e.getSource() == fSetToNullButton) 
    	{
    		fSetToNull = fSetToNullButton.getSelection();
    		
    		//  Maintain current value in editable text field in case user unchecks the box
    		if (fSetToNull)
    		{
    			// Saves the user's text before it is replaced by the NULL display text, so
    			// unchecking can restore it.
    			fPreviousEditorContent = fNewValueField.getText();
    		}
    		
    		updateErrorMsg();  // either set to NULL or to current error text in smart text editor
    		updateEditableText();
		}
	}
	
	/**
	 *  This method either clears out or restores the error message, depending on whether the
	 *  set to null checkbox is checked.  Note that regardless, the message is always maintained
	 *  in the variable fCurrentErrorMsg, for when the widget is unchecked.
	 */
	private void updateErrorMsg()
	{
    	if (fSetToNull)
    	{
    		fErrorMsg.setText("");  //$NON-NLS-1$
    	}
    	else
    	{
        	fErrorMsg.setText(fCurrentErrorMsg);    		
    	}
	}
	

	private void updateEditableText()
	{		
		if (fSetToNull)
		{
			fNewValueField.setText(SPDMessages.VariableValueEdit_value_null);
			fNewValueField.setEnabled(false);
		}
		else
		{
			fNewValueField.setText(fPreviousEditorContent);
			fNewValueField.setEnabled(true);
		}
	}
	
	/**
	 * Enable or disable the OK button
	 */
	private void updateOkButton()
	{
		boolean newState;
		
		Button okButton = getButton(IDialogConstants.OK_ID);
		// Diagnoses can arrive while the dialog area is being built, which happens before the
		// button bar exists.
		if (okButton == null) return;		
		
		// NULL is always an acceptable value, so it overrides invalid text.
		if (fSetToNull)
		{
			newState = true;
		}
		else
		{
			newState = fInputOk;
		}
		
		okButton.setEnabled(newState);
	}

	public boolean isSetToNull()  
	{
		return fSetToNull;
	}
}
