/*
 * Find dialog for the debugger editor whose search input is the text field from the plugin's
 * installed edit widget factory. createDialogArea lays out a label, the input and a
 * case-sensitivity checkbox, and pre-fills the input from the current editor selection. okPressed
 * records the expression in the history and searches forward in the editor. A match moves to the
 * line, highlights the text and closes the dialog. No match shows an info status and leaves the
 * dialog open.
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

public class BIDIFindTextDialog extends FindTextDialog
{
	private Text expressionInput;
	private Button caseSensitiveButton;
	/**
	 * Stored after the superclass constructor runs, and read by both createDialogArea and
	 * okPressed.
	 */
	private DebuggerEditor fEditor;
	
	public BIDIFindTextDialog(DebuggerEditor editor)
	{
		super(editor);
		setTitle(PICLLabels.FindTextDialog_title);
		PlatformUI.getWorkbench()
				.getHelpSystem().setHelp(
						editor.getEditorSite().getShell(), 
						PICLUtils.getHelpResourceString("find_text_dialog")); //$NON-NLS-1$
		fEditor = editor;
	}	
	
	
    protected Control createDialogArea(Composite ancestor) 
    {	
    	Composite parent = new Composite(ancestor, SWT.NONE);
		GridLayout layout = new GridLayout();
    	layout.numColumns = 2;
    	
		GridData spec = new GridData();
		spec.grabExcessVerticalSpace = false;
		spec.grabExcessHorizontalSpace = true;
		spec.horizontalAlignment = GridData.FILL;
		spec.verticalAlignment = GridData.CENTER;
		spec.widthHint = 350;
    		
    	parent.setLayout(layout);
        parent.setLayoutData(spec);    

        Label expressionInputLabel = new Label(parent, SWT.NONE);
        expressionInputLabel.setText(PICLLabels.FindTextDialog_text);
       
        // Taking the field from the factory lets BIDI shaping and orientation settings apply to
        // the search text.
        expressionInput = PICLDebugPlugin.getEditWidgetFactory().getTextField(parent, SWT.BORDER); 
        
		spec = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning both columns pushes the input onto its own row under the label, which leaves
		// the checkbox alone on the third row.
		spec.horizontalSpan = 2;
		expressionInput.setLayoutData(spec);
		
        caseSensitiveButton = new Button(parent, SWT.CHECK);
        caseSensitiveButton.setText(PICLLabels.FindTextDialog_case);
        
        String editorText = null;
		// The cast assumes that the editor's selection provider returns a text selection.
		ITextSelection textSelection = (ITextSelection)((ITextEditor)fEditor).getSelectionProvider().getSelection();
		if (textSelection != null && textSelection.getText() != null)
		{
			editorText = textSelection.getText().trim();
			// Worked example: the selection "  foo\nbar " trims to "foo\nbar", and the newline at
			// index 3 cuts it to "foo". A blank selection trims to "", which still leaves the
			// input empty.
			if (editorText != null && !editorText.equals("")) //$NON-NLS-1$
			{
				if (editorText.indexOf('\n') > 0)
				{
					// Search string is multi-lines
					// Take the first line as the search string
					editorText = editorText.substring(0, editorText.indexOf('\n'));
				}
			}
		}
		if (editorText != null)
		{
			expressionInput.setText(editorText);
		}        
        expressionInput.setFocus(); 
        return parent;
    }
    
    protected void okPressed()
    {		
		String expression = expressionInput.getText();
		// The expression enters the history before the input-type check, so even a search that is
		// abandoned is remembered.
		this.addExpressionHistory(expression);
		
		IEditorInput input = fEditor.getEditorInput();
		if (!(input instanceof EngineSuppliedViewEditorInput))
		{
			if(PICLDebugPlugin.fPDT)
			{
				PICLUtils.logString(this, "DebuggerEditor: trying to use debug Find Text dialog on a non-EngineSuppliedView"); //$NON-NLS-1$
			}
			// Returns without closing or showing a status, so the dialog simply stays open.
			return;
		}
		
		// String expression, boolean isCaseSensitive, boolean searchBackwards
		Location stringLocation = fEditor.findString(expression, caseSensitiveButton.getSelection(), false);
		if (stringLocation == null)
		{
			this.updateStatus(new Status(IStatus.INFO,
						  				 PICLDebugPlugin.getPluginID(),
						  				 IStatus.OK,
						  				 PICLMessages.FindTextDialog_error1,
						  				 null));
			// Returning here keeps the dialog open so the user can change the expression and try
			// again.
			return;
		}

		fEditor.gotoLine(stringLocation.getLineNumber(), false);
		// The highlight length comes from the typed expression, starting at the column where it
		// was found.
		fEditor.hiliteWord(stringLocation.getLineNumber(), stringLocation.getColumnNumber(), expression.length()); 

		this.setReturnCode(OK);
		this.close();
    }
}
