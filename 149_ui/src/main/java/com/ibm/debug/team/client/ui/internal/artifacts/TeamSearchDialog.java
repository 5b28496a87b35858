/*
 * Resizable dialog that asks for a URI in a single labelled text field. createDialogArea builds
 * the field, and okPressed copies its text into fUri before the base class closes the dialog. This
 * order lets getUri work after the dialog has closed, while cancelling leaves fUri null.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ui.internal.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TeamSearchDialog extends TrayDialog
{
  private Text fUriText;
  /**
   * Null until OK is pressed, and set only in okPressed.
   */
  private String fUri;
  
  public TeamSearchDialog(Shell parentShell)
  {
    super(parentShell);
    // Adds SWT.RESIZE to the default shell style so the user can resize the dialog.
    setShellStyle(getShellStyle() | SWT.RESIZE);
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
   */
  protected Control createDialogArea(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    // Margins and spacing are given in dialog units and converted to pixels, so the layout scales
    // with the dialog font.
    layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
    layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
    layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);

    // Two columns put the label on the left and the text field on the right of the same row.
    layout.numColumns = 2;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    composite.setFont(parent.getFont());
    
    Label uriLabel = new Label(composite, SWT.NONE);
    uriLabel.setText(Messages.TeamSearchDialog_0);
    fUriText = new Text(composite, SWT.BORDER);
    // FILL_BOTH lets the field grow as the dialog is resized, and the width hint of 40 characters
    // sets its starting width.
    GridData data = new GridData(GridData.FILL_BOTH);
    data.widthHint = convertWidthInCharsToPixels(40);
    fUriText.setLayoutData(data);
    
    return composite;
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
   */
  protected void configureShell(Shell newShell)
  {
    super.configureShell(newShell);
    // Sets the window title after the base class has configured the shell.
    newShell.setText(Messages.TeamSearchDialog_1);
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#okPressed()
   */
  protected void okPressed()
  {
    // The text is kept, because the widget is disposed when the dialog closes.
    fUri = fUriText.getText();
    super.okPressed();
  }
  
  /**
   * Returns the URI typed when OK was pressed, or null if the dialog was not confirmed.
   */
  public String getUri()
  {
    return fUri;
  }
  
}
