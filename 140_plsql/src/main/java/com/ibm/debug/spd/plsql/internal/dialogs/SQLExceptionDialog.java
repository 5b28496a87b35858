/*
 * Shows an SQLException in a modal sheet. A two-column grid pairs labels for the error code, SQL
 * state and message with their values, and a line below it says debugging has ended. The dialog
 * has only an OK button, and configureShell sets the title and help context.
 */
package com.ibm.debug.spd.plsql.internal.dialogs;

import com.ibm.debug.spd.plsql.internal.core.SPDMessages;

import java.sql.SQLException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SQLExceptionDialog extends Dialog
{
   private SQLException fException;

   public SQLExceptionDialog(Shell parentShell, SQLException exception)
   {
      super(parentShell);
      // getShellStyle is overridden below to OR in SWT.SHEET as well, so the flag is present
      // through both paths.
      setShellStyle(getShellStyle() | SWT.SHEET);
      fException = exception;
   }

   protected Control createDialogArea(Composite parent)
   {
      Composite dialogArea = (Composite) super.createDialogArea(parent);

      GridData gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
            | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
      gridData.widthHint = convertHorizontalDLUsToPixels(300);

      Composite lenArea = new Composite(dialogArea, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      lenArea.setLayout(layout);

      Label label = new Label(lenArea, SWT.LEFT);
      label.setText(SPDMessages.SQLExceptionDialog_codeLabel); 
      label = new Label(lenArea, SWT.LEFT);
      label.setText(Integer.toString(fException.getErrorCode()));
      label = new Label(lenArea, SWT.LEFT);
      label.setText(SPDMessages.SQLExceptionDialog_stateLabel);
      label = new Label(lenArea, SWT.LEFT);
      // The value label is created even when the state is null and is simply left empty, so each
      // row of the two-column grid keeps its value cell and the later rows stay aligned.
      if (fException.getSQLState() != null)
      {
         label.setText(fException.getSQLState());
      }
      label = new Label(lenArea, SWT.LEFT);
      label.setText(SPDMessages.SQLExceptionDialog_msgLabel);
      label = new Label(lenArea, SWT.LEFT);
      if (fException.getMessage() != null)
      {
         label.setText(fException.getMessage());
      }

      // Added to dialogArea rather than the grid, so it sits below the code, state and message
      // rows instead of taking a grid cell.
      label = new Label(dialogArea, SWT.LEFT);
      label.setText(SPDMessages.SQLExceptionDialog_debugTerminated);

      Dialog.applyDialogFont(dialogArea);
      return dialogArea;
   }

   protected void configureShell(Shell newShell)
   {
      super.configureShell(newShell);
      newShell.setText(SPDMessages.SQLExceptionDialog_title);
      PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell,
      "com.ibm.debug.spd.plsql.set_variable_length_dialog");  

   }

   protected int getShellStyle()
   {
      return SWT.SHEET | super.getShellStyle();
   }

   /**
    * Replaces the default OK/Cancel pair with OK alone, made the default button.
    */
   protected void createButtonsForButtonBar(Composite parent)
   {
      createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, 
            true);
   }
}
