/*
 * A resizable dialog asks for a new length, prefilled with the current one, and checks the typed
 * text on every key release and every text change. validateInput parses the text as an int. A
 * negative number or unparsable text shows an error label and disables OK, while zero or a
 * positive value clears the label and enables OK. On OK the raw text is stored for getLength;
 * after a cancel, getLength returns the string given to the constructor.
 */
package com.ibm.debug.spd.internal.dialogs;

import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SetVariableLengthDialog extends TrayDialog 
{
  /**
   * Holds the constructor's length until OK is pressed, and after that the field text as it was at
   * that moment.
   */
  private String fCurLength;
  private Text fLengthField;
  private Label fErrorMsg;
  /**
   * Starts true, and nothing checks the prefilled text until the user edits it.
   */
  private boolean fInputOk;

  public SetVariableLengthDialog(Shell parentShell, String curLength)
  {
    super(parentShell);

    setShellStyle(getShellStyle()|SWT.RESIZE);
    fCurLength = curLength;
    fInputOk = true;
  }
  
  protected Control createDialogArea(Composite parent) 
  {
    Composite da = (Composite) super.createDialogArea(parent);
       
    // the message label
    Label l = new Label(da, SWT.LEFT);
    l.setText(SPDMessages.VarSetLength_message);
    GridData gd = new GridData(GridData.GRAB_HORIZONTAL|GridData.GRAB_VERTICAL|GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_CENTER);
    // A width of 300 horizontal dialog units keeps the message label wide enough for its text.
    gd.widthHint = convertHorizontalDLUsToPixels(300);
    l.setLayoutData(gd);
    
    // the length field

    Composite lenArea =  new Composite(da, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    lenArea.setLayout(layout);

    l = new Label(lenArea, SWT.LEFT);
    l.setText(SPDMessages.VarSetLength_length);

    fLengthField = new Text(lenArea, SWT.LEFT|SWT.BORDER);
    fLengthField.setText(fCurLength);
    gd = new GridData();
    gd.widthHint = 100;
    fLengthField.setLayoutData(gd);
    

    // The error label sits below the two-column length row and stays empty while the input is
    // valid.
    fErrorMsg = new Label(da, SWT.NONE);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.minimumHeight = convertHorizontalDLUsToPixels(300);
    fErrorMsg.setLayoutData(gd);


    // The key listener and the modify listener both call validateInput, so a typed change is
    // checked twice.
    fLengthField.addKeyListener(new MyKeyListener());
    // Text changes made without the keyboard, such as a paste from the context menu, are checked
    // as well.
    fLengthField.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent event)
      {
        validateInput();
      }
    });
    

    Dialog.applyDialogFont(da); 
    return da;
  }
  
  
  class MyKeyListener extends KeyAdapter
  {
    
    public void keyReleased(KeyEvent event) 
	{
      super.keyReleased(event);
      validateInput();
	}
  }



  /**
   * Examples: "12" gives i = 12, so OK is enabled and the label is cleared. "-3" shows the error
   * message. "abc" and "" throw NumberFormatException, which is logged before the same error is
   * shown.
   */
  public void validateInput() 
  {
    // The field is null until createDialogArea has run, so an earlier call only refreshes the OK
    // button.
    if (fLengthField != null)
	{
      String val = fLengthField.getText();
      try
      {
        int i = Integer.parseInt(val);
        if (i < 0)
        {
          fInputOk = false;
          fErrorMsg.setText(SPDMessages.VarSetLength_errorMsg);
        }
        else
        {
          fInputOk = true;
          fErrorMsg.setText("");
        }
      }
      catch (NumberFormatException e)
      {
        SPDUtils.logError(e);
        fInputOk = false;
        fErrorMsg.setText(SPDMessages.VarSetLength_errorMsg);
      }
    }
    updateOkButton();
  }

  protected void configureShell(Shell newShell)
  {
    super.configureShell(newShell);
    newShell.setText(SPDMessages.VarSetLength_title);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, "com.ibm.debug.spd.set_variable_length_dialog");
  }

  protected void okPressed() 
  {
    // The text is read before super.okPressed, because that call closes the dialog and disposes
    // its widgets.
    fCurLength = fLengthField.getText();
    super.okPressed();
    
  }
 
  public String getLength()
  {
    return fCurLength;
  }

  private void updateOkButton() 
  {
    Button okButton = getButton(IDialogConstants.OK_ID);
    // getButton returns null before the button bar exists, so calls made that early leave the
    // button alone.
    if (okButton == null) 
    {
      return;
    }
    okButton.setEnabled(fInputOk);
  }
  
  /**
   * Adds SWT.RESIZE to whatever style the superclass reports.
   */
  protected int getShellStyle() 
  {
    return SWT.RESIZE | super.getShellStyle();
  }

}
