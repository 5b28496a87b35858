/*
 * Lets the user edit a debugged variable's value as text, or mark it NULL, in a dialog whose input
 * field checks the text against the variable's type and limits. The constructors record the old
 * value, the type bit set, the size and an optional scale, precision or numeric range.
 * createDialogArea sizes the field and turns these into constraints on the SmartText. The field
 * reports validity back through diagnosisChanged, which shows error text and enables OK. The NULL
 * check box swaps the field between a fixed NULL label and the text saved before it was ticked.
 */
package com.ibm.debug.spd.internal.dialogs;

import com.ibm.datatools.common.ui.controls.SmartText;
import com.ibm.datatools.common.ui.controls.support.SmartFactory;
import com.ibm.datatools.common.ui.diagnoser.util.Diagnosis;
import com.ibm.datatools.common.ui.diagnoser.util.DiagnosisEvent;
import com.ibm.datatools.common.ui.diagnoser.util.DiagnosisListener;
import com.ibm.datatools.common.ui.diagnoser.util.SmartConstants;
import com.ibm.datatools.common.ui.diagnoser.util.SmartConstraints;
import com.ibm.debug.spd.internal.core.SPDMessages;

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

public class SPDStringVariableEditDialog extends TrayDialog implements SelectionListener, DiagnosisListener {

	private String fTitle;
	private String fMessage;
	private Label fMessageLabel;
	private String fHelp;
	private String fOldValue;
	private String fNewValue;
	private SmartText fNewValueField;
	private Button fSetToNullButton;
	private Text fErrorMsg;
	/**
	 * Compared by reference against SmartConstants.VALUE_WHOLE_NUMBER, so the whole-number range
	 * applies only when the caller passes that same BitSet object.
	 */
	private BitSet fVariableType;
	private int fVariableSize;
	private boolean fSetToNull;
	private String fCurrentErrorMsg;
	/**
	 * Holds the field's text from just before the NULL box was last ticked and is restored when
	 * the box is cleared; it starts as the old value.
	 */
	private String fPreviousEditorContent;
	
	/**
	 * False while the field reports invalid input; the OK button follows this flag unless NULL is
	 * chosen.
	 */
	private boolean fInputOk;
	private boolean fHasScale = false;
	private short fScale;
	
	private boolean fHasPrecision = false;
	private short fPrecision;
	
	// For INTEGER, BIGINT etc.
	private long fMinValue;
	private long fMaxValue;
	
	public SPDStringVariableEditDialog(Shell parentShell, String oldValue, BitSet variableType, int variableSize) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.fOldValue = oldValue;
		this.fVariableType = variableType;
		this.fVariableSize = variableSize;
		fSetToNull = false;
		fCurrentErrorMsg = "";
		fPreviousEditorContent = oldValue;
		fInputOk = true;
		
	}
	
	/**
	 * Scale form: createDialogArea narrows the variable size to short and uses it as the precision
	 * alongside this scale.
	 */
	public SPDStringVariableEditDialog(Shell parentShell, String oldValue, BitSet variableType, int variableSize, short scale){
		this(parentShell, oldValue, variableType, variableSize);
		this.fHasScale = true;
		this.fScale = scale;
	}
	
	/**
	 * Range form for whole numbers; the limits take effect only when the type set is
	 * VALUE_WHOLE_NUMBER.
	 */
	public SPDStringVariableEditDialog(Shell parentShell, String oldValue, BitSet variableType, int variableSize, long minValue, long maxValue){
		this(parentShell, oldValue, variableType, variableSize);
		this.fMinValue = minValue;
		this.fMaxValue = maxValue;
	}
	
	/**
	 * Precision form; precision comes before size here, so this overload differs from the scale
	 * form only in parameter order and types.
	 */
	public SPDStringVariableEditDialog(Shell parentShell, String oldValue, BitSet variableType, short precision, int variableSize){
		this(parentShell, oldValue, variableType, variableSize);
		this.fHasPrecision = true;
		this.fPrecision = precision;
	}

	
	protected Control createDialogArea(Composite parent) {
		
		
		Composite da = (Composite) super.createDialogArea(parent);
		
		fMessageLabel = new Label(da, SWT.WRAP);
		if (fMessage != null)
			fMessageLabel.setText(fMessage);
		
		GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = convertHorizontalDLUsToPixels(300);
		fMessageLabel.setLayoutData(data);
		
		fSetToNullButton = new Button(da, SWT.CHECK);
		fSetToNullButton.setText(SPDMessages.VariableValueEdit_label_setToNULL);
		fSetToNullButton.setSelection(false);
		fSetToNullButton.addSelectionListener(this);
		
		fNewValueField = SmartFactory.createSmartText(da, 2626, this.fVariableType);
		GridData gd = new GridData(GridData.FILL_BOTH);
		
		// The height is 13 pixels for every 100 characters of the larger of the size and the old
		// value's length, clamped to 120..600; for example size 2000 gives 20 * 13 = 260, while
		// size 254 gives 26 and is raised to 120.
		int hh = this.fVariableSize / 100; // adjust for LONG VARCHAR
		if( (fOldValue != null) && (fOldValue.length() > this.fVariableSize) ){
			hh = fOldValue.length() / 100;
		}
		hh *= (13);
		if(hh < 120) hh = 120; // minimum
		if(hh > 600) hh = 600; // maximum
		gd.heightHint = hh;
		gd.widthHint = 300;
		fNewValueField.setLayoutData(gd);
		fNewValueField.setText(fOldValue);
		fNewValueField.setAllowWhitespace(true);
		fNewValueField.enableContentAssistance(false); // do not show content assistance
		
		// Need to add some constraints: 
		if(this.fHasScale){
			// The variable size is narrowed to short and passed as the precision together with the
			// stored scale.
			SmartConstraints constraints = fNewValueField.getConstraints();
			constraints.setPrecisionScale((short)fVariableSize, fScale);
			fNewValueField.setConstraints(constraints);
		}
		else if(this.fHasPrecision){
			SmartConstraints constraints = fNewValueField.getConstraints();
			constraints.setPrecision(fPrecision);
			fNewValueField.setConstraints(constraints);
		}
		
		// The whole-number range is checked apart from the scale and precision branches above.
		if(fVariableType == SmartConstants.VALUE_WHOLE_NUMBER){
			SmartConstraints constraints = fNewValueField.getConstraints();
			constraints.setNumericRange(fMinValue, fMaxValue);
			fNewValueField.setConstraints(constraints);
		}
		
		// Add a label for the error messages
		Label l = new Label(da, SWT.NONE);
	    l.setText(SPDMessages.VariableValueEdit_label_errors);

		// Add a text area for the error messages
		fErrorMsg = new Text(da, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL);
		gd.minimumHeight = 1 * 60;
        fErrorMsg.setLayoutData(gd);

		// From here on, validation results for the value field arrive in diagnosisChanged.
		fNewValueField.addDiagnosisListener(this, new Integer(1));
		Dialog.applyDialogFont(da);
		return da;
	}
	
	
	public String getNewValue(){
		return this.fNewValue;
	}
	
	public String getMessage() {
		if (fMessageLabel == null)
			return null;
		return fMessageLabel.getText();
	}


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


	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(fTitle);
		if (fHelp != null)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, fHelp);
	}
	
	
	 /**
	  * The text is copied before super closes the dialog and its widgets go away; when NULL is
	  * ticked this is the NULL label text, so callers must check isSetToNull.
	  */
	 protected void okPressed() {
         fNewValue = fNewValueField.getText();
	     super.okPressed();
    }


	/**
	 * Only events from the value field count: a valid result clears the error box at once, while
	 * an invalid one stores the diagnosis text and shows it through updateErrorMsg, which keeps it
	 * hidden while NULL is ticked.
	 */
	public void diagnosisChanged(DiagnosisEvent event) {
		
		boolean valid = event.isValueValid(); 
		Object source = event.getSource(); 
		
		if (source == fNewValueField) { 
			if (valid) { 
				this.fInputOk = true;
				fErrorMsg.setText("");
			} else {			
				// display error messages(s) 
				this.fInputOk = false;
				Diagnosis diag = event.getDiagnosis();
				StringBuffer msg = new StringBuffer();
				if (diag != null) {    
					msg.append(diag.toString());
				}
				fCurrentErrorMsg = msg.toString();
				updateErrorMsg();
			} 
			updateOkButton();
		}		
	}


	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}


	/**
	 * Ticking NULL first saves the current text so that unticking can restore it; the error box
	 * and the field are then refreshed.
	 */
	public void widgetSelected(SelectionEvent e) {
		if(e.getSource() == fSetToNullButton){
			this.fSetToNull = fSetToNullButton.getSelection();
			if(fSetToNull){
				this.fPreviousEditorContent = fNewValueField.getText();
			}
			updateErrorMsg();
			updateEditableText();
		}
	}
	
	

	/**
	 * The stored error text survives while NULL is ticked, so it reappears when the box is
	 * cleared.
	 */
	private void updateErrorMsg(){
		if(fSetToNull)
		    fErrorMsg.setText("");
		else
			fErrorMsg.setText(this.fCurrentErrorMsg);
	}
	
	
	private void updateEditableText(){
		if(fSetToNull){
			fNewValueField.setText(SPDMessages.VariableValueEdit_value_null);
			fNewValueField.setEnabled(false);
		}
		else{
			fNewValueField.setText(this.fPreviousEditorContent);
			fNewValueField.setEnabled(true);
		}
	}
	
	
	/**
	 * getButton gives null until the button bar exists, so calls before then do nothing; choosing
	 * NULL always enables OK.
	 */
	private void updateOkButton(){
		Button okButton = getButton(IDialogConstants.OK_ID);
		if(okButton == null)
			return;
		boolean newState = false;
		if(fSetToNull)
			newState = true;
		else
			newState = this.fInputOk;
		okButton.setEnabled(newState);
	}

	/**
	 * Read after OK to tell a NULL choice from a value, since getNewValue alone then holds only
	 * the NULL label text.
	 */
	public boolean isSetToNull(){
		return this.fSetToNull;
	}
}
