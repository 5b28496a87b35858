package com.ibm.debug.egl.interpretive.internal.dialogs;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntUtils;
import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Multi-column dialog box asking user questions about a warning message.
 */
public class WarningMessageDialog
  extends Dialog
{
  private final static String PREFIX = "egl_warning_dialog"; //$NON-NLS-1$
  private Button fYesButton;
  private Button fNoButton;
  private String fEngineMessage;
  /**
   * Stays false unless Yes is pressed.
   */
  private boolean fContinueDebugging = false;
  private String fTitle;
  private boolean fUseCheckbox;
  private Button fDoNotDisplayAgainButton;
  private boolean fDoNotDisplayAgain;

  //////////////////////////////////////////////////////////////////
  // Implementation
  //////////////////////////////////////////////////////////////////

  public WarningMessageDialog(Shell parentShell, String engineMessage)
  {
    super(parentShell);
    fEngineMessage = engineMessage;
  }

  /**
   * A null title keeps the default one; checkbox adds a "do not show again" box, read through
   * doNotDisplayAgain().
   */
  public WarningMessageDialog(Shell parentShell, String engineMessage, String title, boolean checkbox)
  {
    this(parentShell, engineMessage);
    fTitle = title;
    fUseCheckbox = checkbox;
  }

  protected void configureShell(Shell shell)
  {
    super.configureShell(shell);
    String title = fTitle != null ? fTitle :
      EGLIntUtils.getResourceString(PREFIX + ".title"); //$NON-NLS-1$
    shell.setText(title);
  }

  protected void createButtonsForButtonBar(Composite parent)
  {
    // Yes is the default button, so pressing Enter means continue debugging.
    fYesButton = createButton(parent, IDialogConstants.YES_ID,
                              IDialogConstants.YES_LABEL, true);
    fNoButton = createButton(parent, IDialogConstants.NO_ID,
                             IDialogConstants.NO_LABEL, false);
  }

  protected Control createDialogArea(Composite parent)
  {
    //
    // Create composite for all messages and controls of dialog
    //
    Composite composite = new Composite(parent, SWT.NULL);

    GridLayout layout = new GridLayout();
    layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
    layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
    layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
    layout.numColumns = 2;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    composite.setFont(parent.getFont());

    // Add big icon on left for flavor
    Label label = new Label(composite, SWT.NULL);
    // SWT system images are shared and owned by the Display, so this image must not be disposed
    // here.
    Image image = CommonUtils.getDisplay().getSystemImage(SWT.ICON_WARNING);
    image.setBackground(label.getBackground());
    label.setImage(image);
    label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER |
                                     GridData.VERTICAL_ALIGN_BEGINNING));

    Composite messageArea = new Composite(composite, SWT.NULL);
    GridLayout subLayout = new GridLayout();
    subLayout.numColumns = 1;
    subLayout.marginHeight = 0;
    subLayout.marginWidth = 0;
    messageArea.setLayout(subLayout);
    messageArea.setFont(parent.getFont());

    //
    //  Instruction message 1
    //
    Label instrMsg1 =  new Label(messageArea, SWT.NULL);
    String str = EGLIntUtils.getResourceString(PREFIX + ".message_occurred");
    instrMsg1.setText(str);

    //
    //  EGL Engine Message
    //
    Text message = new Text(messageArea, SWT.WRAP | SWT.READ_ONLY);
    GridData gdata = new GridData();
    // Indents the engine text 15 pixels past the instruction labels.
    gdata.horizontalIndent = 15;
    message.setLayoutData(gdata);
    // SWT rejects a null string here, so the engineMessage given to the constructor must not be
    // null.
    message.setText(fEngineMessage);

    //
    //  Instruction message 2
    //
    Label instrMsg2 =  new Label(messageArea, SWT.NULL);
    str = EGLIntUtils.getResourceString(PREFIX + ".message_continue");;
    instrMsg2.setText(str);

    if (fUseCheckbox)
    {
      fDoNotDisplayAgainButton = new Button(messageArea, SWT.CHECK);
      fDoNotDisplayAgainButton.setText(EGLIntMessages.egl_warning_dialog_remember);
    }

    Dialog.applyDialogFont(composite);
    return composite;
  }

  /**
   *  Cancel event is disabled.  Dialog must be answered.
   */
  protected void handleShellCloseEvent()
  {
  }

  /**
   * This method is invoked when the Yes or No button is pressed.
   */
  protected void buttonPressed(int buttonId)
  {
    // Overridden because JFace Dialog only handles the OK and Cancel ids by default, so Yes and No
    // would not close the dialog without this.
    if (fDoNotDisplayAgainButton != null)
    {
      fDoNotDisplayAgain = fDoNotDisplayAgainButton.getSelection();
    }
    if (IDialogConstants.YES_ID == buttonId)
    {
      fContinueDebugging = true;
    }
    else if (IDialogConstants.NO_ID == buttonId)
    {
      fContinueDebugging = false;
    }
    // Closes for any button without setting a return code; the answer is read through
    // continueDebugging().
    close();
  }

  /**
   * called by engine after dialog is closed.
   * returns true if the user wants to continue debugging after warning.
   */
  public boolean continueDebugging()
  {
    // Read after open() returns. False unless Yes was pressed.
    return fContinueDebugging;
  }

  /**
   * Read after open() returns. True if the "do not show again" box was ticked.
   */
  public boolean doNotDisplayAgain()
  {
    return fDoNotDisplayAgain;
  }

  private static final String IBMCopyRight =
    "(C) Copyright IBM Corp. 2001, 2004. All rights reserved."; //$NON-NLS-1$
}
