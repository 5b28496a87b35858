/*
 * Lets the user edit a length, starting from the string passed in. After each key release or text
 * change, the text is parsed as an int, and anything other than a non-negative integer shows an
 * error line and disables OK. On OK the entered text is kept, and getLength returns it; if the
 * dialog is cancelled, getLength still returns the starting value. The value stays a string
 * throughout and is never parsed for the caller.
 */
package com.ibm.debug.spd.oracle.internal.dialogs;

import com.ibm.debug.spd.oracle.internal.core.SPDMessages;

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
    * Holds the starting length until OK is pressed, then the accepted text.
    */
   private String fCurLength;
   private Text fLengthField;
   private Label fErrorMsg;
   /**
    * Result of the last validation, which updateOkButton copies onto the OK button.
    */
   private boolean fInputOk;

   public SetVariableLengthDialog(Shell parentShell, String curLength)
   {
      super(parentShell);

      setShellStyle(getShellStyle() | SWT.SHEET);

      fCurLength = curLength;
      fInputOk = true;
   }

   protected Control createDialogArea(Composite parent)
   {
      Composite dialogArea = (Composite) super.createDialogArea(parent);

      Label label = new Label(dialogArea, SWT.LEFT);
      label.setText(SPDMessages.VarSetLength_message);
      GridData gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
            | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
      gridData.widthHint = convertHorizontalDLUsToPixels(300);
      label.setLayoutData(gridData);

      Composite lenArea = new Composite(dialogArea, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      lenArea.setLayout(layout);

      label = new Label(lenArea, SWT.LEFT);
      label.setText(SPDMessages.VarSetLength_length);
      // The initial length is not checked until the text first changes, and fInputOk starts true,
      // so OK starts enabled.
      fLengthField = new Text(lenArea, SWT.LEFT | SWT.BORDER);
      fLengthField.setText(fCurLength);
      gridData = new GridData();
      gridData.widthHint = 100;
      fLengthField.setLayoutData(gridData);

      // Empty until validation fails, and cleared again once the input is valid.
      fErrorMsg = new Label(dialogArea, SWT.NONE);
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      gridData.minimumHeight = convertHorizontalDLUsToPixels(300);
      fErrorMsg.setLayoutData(gridData);

      fLengthField.addKeyListener(new MyKeyListener());
      // Text changes made without the keyboard, such as a paste from the context menu, are
      // checked as well.
      fLengthField.addModifyListener(new ModifyListener()
      {
         public void modifyText(ModifyEvent event)
         {
            validateInput();
         }
      });

      Dialog.applyDialogFont(dialogArea);
      return dialogArea;
   }

   /**
    * Revalidates after every key release. A typed change also fires the modify listener, so
    * validation runs twice, with the same result both times.
    */
   class MyKeyListener extends KeyAdapter
   {
      public void keyReleased(KeyEvent event)
      {
         super.keyReleased(event);

         validateInput();

      }
   }

   /**
    * Worked cases: "12" and "0" enable OK and clear the error, "-3" fails the sign check, and
    * "abc" or "" throw NumberFormatException. Before the dialog area exists, parsing is skipped
    * and only the button update runs.
    */
   public void validateInput()
   {
      if (fLengthField != null)
      {
         String val = fLengthField.getText();
         try
         {
            // parse the length and bring up an error msg
            // if the entered parameter is not valid
            int length = Integer.parseInt(val);
            if (length < 0)
            {
               fInputOk = false;
               fErrorMsg.setText(SPDMessages.VarSetLength_errorMsg);
            }
            else
            {
               fInputOk = true;
               fErrorMsg.setText(""); //$NON-NLS-1$
            }
         }
         catch (NumberFormatException e)
         {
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
      PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell,
      "com.ibm.debug.spd.oracle.set_variable_length_dialog"); 

   }

   /**
    * The text has to be copied before super.okPressed closes the dialog and disposes the field.
    */
   protected void okPressed()
   {
      // save the current value as the new value
      fCurLength = fLengthField.getText();

      super.okPressed();
   }

   /**
    * Returns the raw text, so callers must parse it themselves.
    */
   public String getLength()
   {
      return fCurLength;
   }

   private void updateOkButton()
   {
      // getButton gives null before the button bar is built, and in that case nothing is updated.
      Button okButton = getButton(IDialogConstants.OK_ID);
      if (okButton == null)
      {
         return;
      }
      okButton.setEnabled(fInputOk);
   }

   protected int getShellStyle()
   {
      return SWT.SHEET | super.getShellStyle();
   }
}
