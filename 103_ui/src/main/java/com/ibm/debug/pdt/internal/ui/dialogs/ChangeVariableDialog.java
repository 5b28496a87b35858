/*
 * A dialog for editing a variable's value as text, showing its type and name together with a live
 * offset and length that leave out enclosing quotes. The key and mouse listeners on the styled
 * text call updateDialog to refresh those two labels. Pressing Enter strips line delimiters from
 * the text and commits it through okPressed. okPressed stores the caret on the variable as its
 * edit offset, which createDialogArea uses to place the caret the next time the dialog opens. The
 * new value is set in a background job, and the dialog's size is kept in its own section of the
 * plugin's dialog settings.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.IValueDetail;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ChangeVariableDialog extends DebugTrayDialog
{
  /**
   * The node being edited. Besides its value, it carries the caret position between openings of
   * the dialog.
   */
  private ExprNodeBase fVariable;
  private StyledText fValue;
  private Label fOffset;
  private Label fLength;

  private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".changeVariableDialog"; //$NON-NLS-1$
  private static final int OFFSETSIZE = 8;    // width of the offset field, in characters
  
  public ChangeVariableDialog(Shell parentShell, ExprNodeBase variable)
  {
    super(parentShell);
    setShellStyle(getShellStyle() | SWT.RESIZE);
    fVariable = variable;
  }

  protected Control createDialogArea(Composite parent)
  {
    // Takes the composite built by the superclass and replaces its layout with four columns:
    // label, value, label, value.
    Composite comp = (Composite) super.createDialogArea(parent);

    String varName;
    String varValue;
    String varType;

    try
    {
      varName = fVariable.getName();
      varValue = ((IValueDetail) fVariable.getValue()).getDetailsValue();
      varType = fVariable.getReferenceTypeName();
    }
    catch (DebugException e)
    {
      // If any of the three reads fails, all three show the same error marker.
      varName = "*error*"; //$NON-NLS-1$
      varValue = "*error*"; //$NON-NLS-1$
      varType = "*error*"; //$NON-NLS-1$
    }
    
    GridLayout gl = new GridLayout(4, false);
    comp.setLayout(gl);
    
    Label l = new Label(comp, SWT.NONE);
    l.setText(PICLLabels.ChangeVariableDialog_variableName);
    GridData gd = new GridData();
    gd.horizontalAlignment = GridData.END;
    l.setLayoutData(gd);
    
    l = new Label(comp, SWT.NONE);
    // With a known type the label reads, for example, "int count"; without one it shows just the
    // name.
    if (varType != null)
    {
       l.setText(varType + " " + varName); //$NON-NLS-1$
    }
    else
    {
       l.setText(varName);
    }
    gd = new GridData();
    gd.horizontalSpan = 3;
    gd.horizontalAlignment = SWT.FILL;
    l.setLayoutData(gd);
    
    l = new Label(comp, SWT.NONE);
    l.setText(PICLLabels.ChangeVariableDialog_offset);
    gd = new GridData();
    gd.horizontalAlignment = GridData.END;
    l.setLayoutData(gd);

    fOffset = new Label(comp, SWT.NONE);
    gd = new GridData();
    gd.horizontalAlignment = SWT.FILL;
    // Reserves room for an offset up to OFFSETSIZE characters wide so the row doesn't shift as the
    // value grows.
    gd.widthHint = convertWidthInCharsToPixels(OFFSETSIZE);
    fOffset.setLayoutData(gd);
    
    l = new Label(comp, SWT.NONE);
    l.setText(PICLLabels.ChangeVariableDialog_length);
    gd = new GridData();
    gd.horizontalAlignment = GridData.END;
    l.setLayoutData(gd);

    fLength = new Label(comp, SWT.NONE);
    gd = new GridData();
    gd.horizontalAlignment = SWT.FILL;
    fLength.setLayoutData(gd);
    
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.horizontalSpan = 4;
    // Gives the value editor a starting width of 200 horizontal dialog units across all four
    // columns.
    gd.widthHint = convertHorizontalDLUsToPixels(200);

    fValue = new StyledText(comp, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
    fValue.setLayoutData(gd);
    
    fValue.setText(varValue);
    // The saved caret is restored only when it falls inside the new text. An offset of 12 in a
    // 10-character value is skipped, leaving the caret at its default.
    if (fVariable.getEditOffset() < fValue.getContent().getCharCount())
       fValue.setSelection(fVariable.getEditOffset());
    // Fills the offset and length labels before any key or mouse event arrives.
    updateDialog();
    
    fValue.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        char keyChar = e.character;
        if (keyChar == SWT.CR)
        {
          String crlfValue = fValue.getText();
          // Strip the line delimiters from the value before committing it
          String lineDelimiter = System.getProperty("line.separator");
          // Falls back to CR LF when the system property is missing.
          if (lineDelimiter == null)
               lineDelimiter = "\r\n";
          // The caret keeps its place, less the delimiters removed before it.
          int caretOffset = crlfValue.substring(0, fValue.getCaretOffset()).replaceAll( lineDelimiter, "" ).length();
          // Removes every delimiter from the text. For example, "ab\r\ncd" with the caret at 6
          // becomes "abcd" with the caret at 4.
          crlfValue = crlfValue.replaceAll( lineDelimiter, "" );
               
          fValue.setText(crlfValue);
          fValue.setCaretOffset(caretOffset);

          // a CR commits the value
          okPressed();
        }
        else
        {
          // for a "normal" key, update the dialog fields
          updateDialog();
        }
      }

      public void keyReleased(KeyEvent e)
      {
        // Updating again on release picks up the text and caret after the key has taken effect.
        updateDialog();
      }
    });
    
    fValue.addMouseListener(new MouseListener()
    {
    public void mouseDoubleClick(MouseEvent e)
    {
    }
    public void mouseDown(MouseEvent e)
    {
    // A click can move the caret, so the offset label is refreshed.
    updateDialog();
    }
    public void mouseUp(MouseEvent e)
    {
    }
 });
    
    Dialog.applyDialogFont(parent);
    return comp;
  }

  /**
    * Tells whether the text is enclosed in single or double quotes,
    * so the offset and length can leave the quotes out.
    */
  private boolean hasQuotes(String value)
  {
    if (value == null)
      return false;
      
    // Both ends must use the same quote character, and a length of at least 2 keeps a lone "'"
    // from counting as quoted.
    if ( value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
      || (value.startsWith("\"") && value.endsWith("\""))) )
    {
      return true;
    }
    
    return false;
  }
  
  protected void updateDialog()
  {
      int caretPosn = fValue.getCaretOffset();
      int textLength = fValue.getText().length();
      
      // If the text is quoted, don't count the quotes in offset/length
      if (hasQuotes(fValue.getText()))
      {
        // For the text 'abc' with the caret after b (offset 3), the dialog shows offset 2 and
        // length 3.
        caretPosn--;
        textLength -= 2;
      }
  
      fLength.setText(String.valueOf(textLength));
      // With a quoted value, a caret before the opening quote gives -1 and one after the closing
      // quote gives a value past the length; both clear the offset label.
      if ((caretPosn >= 0) && (caretPosn <= textLength))
      {
        // only show the position if it is within bounds, otherwise clear the label
        fOffset.setText(String.valueOf(caretPosn));
      }
      else
      {
        fOffset.setText(""); //$NON-NLS-1$
      }
  }

  protected void okPressed()
  {
    // The parent shell is captured for the job's error dialog. If it has been disposed by the time
    // of the error, null is passed instead.
    final Shell shell = getParentShell();
    
    // The text and caret are read here on the UI thread, because super.okPressed closes the dialog
    // and disposes its widgets before the job runs.
    final String text = fValue.getText();
    fVariable.setEditOffset(fValue.getCaretOffset());
      
    Job saveVariableJob = new Job("Changing Variable Value") //$NON-NLS-1$
    {
      protected IStatus run(IProgressMonitor arg0)
      {
      try
        {
          fVariable.setValue(text);
        } 
        catch (DebugException e)
        {
          PICLDebugPlugin.showMessageDialog(shell.isDisposed() ? null : shell, 1, e.getMessage(), false);
        }
        // The job always reports OK. A failure is surfaced only through the message dialog.
        return Status.OK_STATUS;
      }
    };
    
    // As a system job, it doesn't appear in the workbench's progress views.
    saveVariableJob.setSystem(true);
    saveVariableJob.schedule();

    // The dialog closes without waiting for the engine to apply the value.
    super.okPressed();
  }
  
  protected void configureShell(Shell newShell)
  {
      super.configureShell(newShell);
      newShell.setText(PICLLabels.ChangeVariableDialog_title);
      
      PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, PICLUtils.getHelpResourceString("change_variable_dialog")); //$NON-NLS-1$ 
   }

  protected IDialogSettings getDialogBoundsSettings()
  {
    IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
    // The section is created on first use, so the bounds can always be stored.
    IDialogSettings section = settings.getSection(SETTINGSSECTION);
    if (section == null)
    {
      section = settings.addNewSection(SETTINGSSECTION);
    }
    
    return section;
  }
}
