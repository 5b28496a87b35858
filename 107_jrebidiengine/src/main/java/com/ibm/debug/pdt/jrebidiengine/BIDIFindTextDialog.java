/*
 * Find-text dialog for debugger editors, whose search field comes from the plugin's edit widget
 * factory. createDialogArea lays out a label, the input field and a case-sensitivity checkbox, and
 * fills the field with the first line of the editor's current selection. okPressed records the
 * text in the expression history and asks the editor to find it. On a match it moves to the line,
 * highlights the match and closes with OK. With no match the dialog stays open and shows an info
 * status. The editor passed to the constructor is queried by both methods.
 */
package com.ibm.debug.pdt.jrebidiengine;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.FindTextDialog;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class BIDIFindTextDialog extends FindTextDialog {
	  	/**
	  	 * Created in createDialogArea and read in okPressed, so the dialog area must exist before
	  	 * OK is handled.
	  	 */
	  	private Text expressionInput;
	  	private Button caseSensitiveButton;
	   private DebuggerEditor fEditor;
	   
   public BIDIFindTextDialog(DebuggerEditor editor)
   {
      super(editor);
      setTitle(PICLLabels.FindTextDialog_title);
      //register for help
      IWorkbench workbench = PlatformUI.getWorkbench();
      IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
      // Help is attached to the editor's shell, not to the dialog's own shell.
      helpSystem.setHelp(editor.getEditorSite().getShell(), PICLUtils.getHelpResourceString("find_text_dialog"));
      
      // Kept because createDialogArea reads the selection from this editor and okPressed searches
      // and highlights in it.
      fEditor = editor;
   }
	   
	   /**
	    * Set up the dialog
	    */
	   protected Control createDialogArea(Composite ancestor) {
	      Composite parent = new Composite(ancestor, SWT.NONE);
	      GridLayout layout = new GridLayout();
	      // With two columns, the label takes the first cell, and the input spanning both wraps
	      // onto its own row.
	      layout.numColumns = 2;
	      GridData spec = new GridData();
	      spec.grabExcessVerticalSpace = false;
	      spec.grabExcessHorizontalSpace = true;
	      spec.horizontalAlignment = SWT.FILL;
	      spec.verticalAlignment = GridData.CENTER;
	      spec.widthHint = 350;
	      parent.setLayout(layout);
	      parent.setLayoutData(spec);
		  
	      Label expressionInputLabel = new Label(parent, SWT.NONE);
	      expressionInputLabel.setText(PICLLabels.FindTextDialog_text);
	      // Which Text subclass appears depends on the factory the plugin returns.
	      expressionInput = PICLDebugPlugin.getEditWidgetFactory().getTextField(parent, SWT.BORDER);
	      // call editor viewer to get default selection
	      String editorText = null;
	      // The cast assumes the editor's selection provider yields a text selection.
	      ITextSelection textSelection = (ITextSelection)fEditor.getSelectionProvider().getSelection();
	      if(textSelection != null && textSelection.getText() != null)
	      {
	    	  // Trim strips leading newlines, so the check against index 0 can only miss an empty
	    	  // string; for "  foo\nbar " the trimmed text has its newline at 3, and the field
	    	  // gets "foo".
	    	  editorText = textSelection.getText().trim();
		      if(editorText != null && !editorText.equals("") && editorText.indexOf('\n') > 0)
		      {
		    	  editorText = editorText.substring(0,editorText.indexOf('\n'));
		      }
	      }
	      spec = new GridData(GridData.FILL_HORIZONTAL);
	      spec.horizontalSpan = 2;
	      expressionInput.setLayoutData(spec);
	      
	      caseSensitiveButton = new Button(parent, SWT.CHECK);
	      caseSensitiveButton.setText(PICLLabels.FindTextDialog_case);
	      
	      if(editorText != null)
	      {
	    	  // Null means there was no selected text, so the field starts empty.
	    	  expressionInput.setText(editorText);
	      }
	      expressionInput.setFocus();

	      return parent;
	   }
	   /**
	    * An ok button push ends the dialog. If the engine returns
	    * null then the dialog status line will indicate no more
	    * expressions match.
	    */
	   protected void okPressed() { 
	      String expression = expressionInput.getText();
	      // The expression is added to history before the input check, so it is recorded even when
	      // no search runs.
	      addExpressionHistory(expression);
	      IEditorInput input = fEditor.getEditorInput();
	      // Searching needs an engine-supplied view; any other input returns with the dialog still
	      // open and no status shown.
	      if (!(input instanceof EngineSuppliedViewEditorInput))
	      {
	         if (PICLDebugPlugin.fPDT)
	            PICLUtils.logString(this, "DebuggerEditor: trying to use debug Find Text dialog on a non-EngineSuppliedView");
	         return;
	      } 
	      
	      // The case flag is read from the checkbox when OK is pressed.
	      Location stringLocation = fEditor.findString(expression, caseSensitiveButton.getSelection(),false);
	      if (stringLocation ==null) {
	         // No match keeps the dialog open with an info status, so the user can change the text
	         // and try again.
	         updateStatus(new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), 0, PICLMessages.FindTextDialog_error1, null));
	         return;
	      }
	      
	      fEditor.gotoLine(stringLocation.getLineNumber(), false);
	      // Highlights from the found column on the found line, for as many characters as the
	      // typed expression has.
	      fEditor.hiliteWord(stringLocation.getLineNumber(), stringLocation.getColumnNumber(), expression.length());
	      
	      setReturnCode(OK);
	      close();
	   }

	
}
