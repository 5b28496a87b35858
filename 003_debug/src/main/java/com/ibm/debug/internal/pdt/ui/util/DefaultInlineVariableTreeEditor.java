/*
 * Edits a debug variable's value in place over the selected tree row. editVariable lays a
 * composite holding a "name=" label and a text field onto the first selected TreeItem through a
 * TreeEditor. Pressing Enter or losing focus saves the text through saveChangesAndCleanup, Escape
 * discards it, and cleanup disposes the widgets. The key and focus listeners share the crEvent
 * flag so that one edit is not saved twice. Each editVariable call replaces the fields, so an
 * instance handles one edit at a time.
 */
package com.ibm.debug.internal.pdt.ui.util;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.pdt.rsecommon.IInlineVariableTreeEditor;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class DefaultInlineVariableTreeEditor implements IInlineVariableTreeEditor
{
  protected Composite fComposite;
  protected Tree fTree;
  protected Label fEditorLabel;
  protected Text fEditorText;
  protected TreeEditor fTreeEditor;
  
  protected IVariable fVariable;
  
  /**
   * Set when Enter or Escape has already ended the edit, so a focus-lost event that follows does
   * not save again. Each focus loss resets it.
   */
  protected boolean crEvent;

  public DefaultInlineVariableTreeEditor()
  {
    super();
  }

  protected Text createTextField(Composite composite)
  {
    int textStyles = SWT.SINGLE | SWT.LEFT;
    
    // Compare the platform name as a string, e.g. "win32" on Windows
    if (SWT.getPlatform().equals("win32")) { //$NON-NLS-1$
      textStyles |= SWT.BORDER;
    }
    
    return new Text(composite, textStyles);
  }

  /**
   * Lets subclasses choose the text shown for editing; by default this is the value's value
   * string.
   */
  protected String getValueDisplayText(IVariable variable) throws DebugException
  {
    return variable.getValue().getValueString();
  }
  
  public void editVariable(Tree tree, IVariable variable)
  {
    if (tree == null || variable == null) {
      return;
    } else {
      fTree = tree;
      fTreeEditor = new TreeEditor(fTree);

      fVariable = variable;

      fComposite = new Composite(fTree, SWT.NONE);
      fComposite.setBackground(fTree.getBackground());

      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      fComposite.setLayout(layout);
      fEditorLabel = new Label(fComposite, SWT.LEFT);
      fEditorLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL));
      fEditorText = createTextField(fComposite);
      fEditorText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
          | GridData.FILL_VERTICAL));
      
      String valueString = ""; //$NON-NLS-1$
      try {
        // If the value cannot be read, an error dialog opens and editing starts from an empty
        // field.
        valueString = getValueDisplayText(fVariable);
      } catch (DebugException de) {
    	ErrorDialog.openError(CommonUtils.getShell(), PICLMessages.ErrorDialog_title, PICLMessages.picl_value_error_no_value_available, de.getStatus());
      }
      
      // The tree must have at least one selected item, and the editor covers the first one.
      TreeItem[] selectedItems = fTree.getSelection();
      
      fTreeEditor.horizontalAlignment = SWT.LEFT;
      fTreeEditor.grabHorizontal = true;
      fTreeEditor.setEditor(fComposite, selectedItems[0]);
      
      String varName = ""; //$NON-NLS-1$
      try {
        // If the name cannot be read, the label shows just "=".
        varName = fVariable.getName();
      }
      catch (DebugException e) {
      }
      
      fEditorLabel.setText(varName + "="); //$NON-NLS-1$
      fEditorText.setText(valueString);
      fEditorText.selectAll();
      fComposite.layout(true);
      fComposite.setVisible(true);
      fEditorText.setFocus();

      fEditorText.addKeyListener(new KeyAdapter() {

        public void keyReleased(KeyEvent event) {
          // Carriage Return was pressed, save the change.
          if (event.character == SWT.CR) {
            crEvent = true;
            saveChangesAndCleanup(fVariable);
          }
          // escape was pressed so we discard any changes
          if (event.character == SWT.ESC) {
            crEvent = true;
            cleanup();
          }
        }

      });
     
      fEditorText.addFocusListener(new FocusAdapter() {

        public void focusLost(FocusEvent fe) {
          if (!crEvent) {
            saveChangesAndCleanup(fVariable);
          }
          crEvent = false;
        }

      });

    }
  }
  
  protected void saveChangesAndCleanup(IVariable variable)
  {
    // Writes the text back only when it differs from the current value string, so an unchanged
    // edit makes no setValue call. Debug errors are shown in a message dialog and other exceptions
    // are logged, and cleanup runs in every case.
    String newValue = fEditorText.getText();
    try {
      if (!(variable.getValue().getValueString())
          .equals(newValue)) {
        variable.setValue(newValue);
      }
    }
    catch (DebugException de) {
      PICLDebugPlugin.showMessageDialog(fComposite.getShell(), 1, de.getMessage(), false);
    }
    catch (Exception e) {
      PICLUtils.logError(e);
    }

    cleanup();

  }

  protected void cleanup()
  {
    // Guarded by the null check, so a second call does nothing. The composite is hidden and
    // disposed.
    if (fEditorText != null) {

      fEditorText.dispose();
      fEditorText = null;
      fVariable = null;
      fTreeEditor.setEditor(null, null);
      fTreeEditor.dispose();
      fComposite.setVisible(false);
      fComposite.dispose();
    }
  }

}
