/*
 * A dialog for choosing which slice of an ExprNode's children is shown, given as a first and a
 * last index. createDialogArea builds both fields and fills them from the variable's current base
 * index and child count. Every edit reruns checkIfComplete, which reports the first rule that
 * fails, or an OK status, through updateStatus. The default button refills the fields from the
 * original base index and count. On OK, the text is turned into a start index and an element count
 * and passed to setIndexRange.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNode;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ChangeIndexRangeDialog extends DebugStatusDialog
{
  private Label fStartIndexLabel = null;
  /**
   * The first index as typed; checkIfComplete, getStartIndex and getNumElements each parse it
   * again from the text.
   */
  Text fStartIndexField = null;
  private Label fEndIndexLabel = null;
  Text fEndIndexField = null;
  /**
   * The node whose range is edited. Its current and original bounds are read here, and it is
   * written only in okPressed.
   */
  private ExprNode fVariable;
  private Button fDefaultButton;
  
  public ChangeIndexRangeDialog(Shell parentShell, ExprNode variable)
  {
    super(parentShell);
    
    setShellStyle(getShellStyle() | SWT.RESIZE);
    setTitle(PICLLabels.ChangeIndexRangeDialog_label_title);
    
    fVariable = variable;

    // Help is attached to the parent shell passed in, not to this dialog's own shell.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parentShell, PICLUtils.getHelpResourceString("change_index_range_dialog")); //$NON-NLS-1$
  }
  

  /*
   * @see Dialog#createDialogArea(Composite)
   */
  protected Control createDialogArea(Composite ancestor)
  {
    // Create the dialog area
    Composite parent = new Composite(ancestor, SWT.NONE);
    GridLayout layout = new GridLayout();
    parent.setLayout(layout);
    // Lets the area fill the dialog as it is resized, starting at a 300-pixel width hint.
    GridData spec2 = new GridData();
    spec2.grabExcessVerticalSpace = true;
    spec2.grabExcessHorizontalSpace = true;
    spec2.widthHint = 300;
    spec2.horizontalAlignment = GridData.FILL;
    spec2.verticalAlignment = GridData.FILL;
    parent.setLayoutData(spec2);

    fStartIndexLabel = new Label(parent, SWT.LEFT);
    fStartIndexLabel.setText(PICLLabels.ChangeIndexRangeDialog_label_first);
    fStartIndexField = new Text(parent, SWT.SINGLE | SWT.BORDER);
    GridData gd = new GridData();
    gd.widthHint = 100;
    fStartIndexField.setLayoutData(gd);
    fStartIndexField.addModifyListener(new ModifyListener()
    {
       public void modifyText(ModifyEvent e)
       {
          // Validation runs on every keystroke, so the status always reflects the current pair of
          // values.
          checkIfComplete();
       }
    });
    
    fEndIndexLabel = new Label(parent, SWT.LEFT);
    fEndIndexLabel.setText(PICLLabels.ChangeIndexRangeDialog_label_last);
    fEndIndexField = new Text(parent, SWT.SINGLE | SWT.BORDER);
    gd = new GridData();
    gd.widthHint = 100;
    fEndIndexField.setLayoutData(gd);
    fEndIndexField.addModifyListener(new ModifyListener()
    {
       public void modifyText(ModifyEvent e)
       {
          checkIfComplete();
       }
    });
    fDefaultButton = new Button(parent, SWT.PUSH);
    fDefaultButton.setText(PICLLabels.ChangeIndexRangeDialog_label_usedefault);
    fDefaultButton.addSelectionListener(new SelectionListener()
    {
       public void widgetDefaultSelected(SelectionEvent e)
       {
       }
       public void widgetSelected(SelectionEvent e)
       {
          // setText fires the modify listeners, so restoring the defaults also revalidates.
          resetPage();
       }
    });
    
    // The listeners are already attached, so filling the fields fires them too; the explicit check
    // then leaves the status matching both filled values.
    initializePage();
    checkIfComplete();
    
    applyDialogFont(parent);
    return parent;
  }

  /**
   * Initialize the page controls.
   */
  private void initializePage()
  {
    fStartIndexField.setText(Integer.toString(fVariable.getBaseIndex()));
    // The last index is base + count - 1. For example, base 0 with 10 children gives 0 to 9. With
    // 0 children it gives base - 1, which the order rule in checkIfComplete then rejects.
    fEndIndexField.setText(Integer.toString(fVariable.getBaseIndex() + fVariable.getNumChildren() - 1));
  }
  
  /**
   * Reset the range to what was originally available for this variable.
   */
  private void resetPage()
  {
    fStartIndexField.setText(Integer.toString(fVariable.getOrigBaseIndex()));
    // Uses the same arithmetic as initializePage, but on the original bounds rather than the
    // current ones.
    fEndIndexField.setText(Integer.toString(fVariable.getOrigBaseIndex() + fVariable.getOrigNumChildren() - 1));
  }
  
  /**
   * Check if the dialog is complete, and update the status bar message with a message to the
   * user on how to proceed.
   */
  private void checkIfComplete()
  {
    int start;
    int end;
    
    /**
     * Ensure that the entries are indeed integers
     */
    try
    {
      // Both values are parsed in one try block. Empty text, non-digits or a value outside the int
      // range all end in the invalid-integer error.
      start = Integer.parseInt(fStartIndexField.getText());
      end = Integer.parseInt(fEndIndexField.getText());
    }
    catch (NumberFormatException nfe)
    {
      updateStatus(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), PICLLabels.ChangeIndexRangeDialog_error_invalid_integer));
      return;
    }
    
    /**
     * Ensure that the FIRST entry is within the bounds allowed for this variable
     */
    if ( (!fVariable.isUnlimitedRange()) && (start < fVariable.getOrigBaseIndex()) )
    {
      // Unless the range is unlimited, the first index may not drop below the original base; with
      // an original base of 0, an entry of -1 is rejected.
      updateStatus(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), PICLLabels.ChangeIndexRangeDialog_error_invalid_first));
      return;
    }
    
    /**
     * Ensure that the LAST entry is within the bounds allowed for this variable
     */
    if ( (!fVariable.isUnlimitedRange()) && (end >= fVariable.getOrigBaseIndex() + fVariable.getOrigNumChildren()) )
    {
      // The last index must stay below original base + original count. With base 0 and 10
      // children, 9 passes and 10 fails.
      updateStatus(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), PICLLabels.ChangeIndexRangeDialog_error_invalid_last));
      return;
    }
    
    /**
     * Ensure that the FIRST entry is not greater than the LAST entry
     */
    if (end < start)
    {
      // This rule applies even to unlimited ranges. An equal first and last index passes and means
      // a single element.
      updateStatus(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), PICLLabels.ChangeIndexRangeDialog_error_invalid_order));
      return;
    }

    // An OK status with an empty message replaces whatever error was shown before.
    updateStatus(new Status(IStatus.OK, PICLDebugPlugin.getPluginID(), "")); //$NON-NLS-1$
  }

  /**
   * Retrieve the start index that the user desires.
   */
  private int getStartIndex()
  {
    try
    {
      return Integer.parseInt(fStartIndexField.getText());
    }
    catch (NumberFormatException e)
    {
      // Returns 0 for non-integer text, a case that checkIfComplete reports as an error.
      return 0;   // we already handled the error in checkIfComplete()
    }
  }

  /**
   * Retrieve the number of elements that the user desires.
   */
  private int getNumElements()
  {
    try
    {
      // The count is inclusive, last - first + 1; first 3 and last 7 give 5 elements.
      return Integer.parseInt(fEndIndexField.getText()) - Integer.parseInt(fStartIndexField.getText()) + 1;
    }
    catch (NumberFormatException e)
    {
      return 1;   // we already handled error in checkIfComplete()
    }
  }
  
  /*
   * @see Dialog#okPressed()
   */
  protected void okPressed()
  {
    try
    {
      // Both values are read from the fields as they stand when OK is pressed.
      fVariable.setIndexRange(getStartIndex(), getNumElements());
    }
    catch (EngineRequestException e)
    {
      // An engine failure is shown to the user, and the dialog still closes below.
      PICLDebugPlugin.showMessageDialog(getShell(), e.getMessage(), false);
    }
    super.okPressed();
  }
}
