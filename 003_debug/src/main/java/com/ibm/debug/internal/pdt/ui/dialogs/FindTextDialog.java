/*
 * Shows a find dialog over a debugger editor, prefilled with the first line of the editor's
 * selection and offering recent search strings. On OK the string is recorded in a history shared
 * by every instance of this dialog. The editor then searches for it, jumps to and highlights the
 * match, and the dialog closes. When nothing matches, an info status appears and the dialog stays
 * open for another try.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.internal.pdt.ui.editor.DebuggerEditor;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;

/**
 *  Dialog for PDT
*/
public class FindTextDialog extends StatusDialog {

	private Combo expressionInput;
	private Button caseSensitiveButton;
	/**
	 * Editor whose selection seeds the input and which performs the search, jump and highlight.
	 */
	private DebuggerEditor	fEditor;

	private static final int MAX_HISTORY		= 5;
    /**
     * Static, so all instances share it; newest first, at most MAX_HISTORY entries, kept by
     * addExpressionHistory.
     */
    private static ArrayList<String> exprHistory		= new ArrayList<>(MAX_HISTORY);		// Store previous finds 

	public FindTextDialog(DebuggerEditor editor)
	{
		super(CommonUtils.getShell());
		fSettingsSection = PICLDebugPlugin.getPluginID() + ".findTextDialog";//$NON-NLS-1$
		setTitle(PICLMessages.FindTextDialog_title);
		fEditor = editor;
	}

	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	@Override
	protected Control createDialogArea(Composite ancestor)
	{
		// Create a composte
		Composite parent = new Composite(ancestor, SWT.NONE);
		// The label takes one cell; the combo spans both columns, so it starts a new row below the
		// label.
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

		// Create a label
		Label expressionInputLabel = new Label(parent, SWT.NONE);
		expressionInputLabel.setText(PICLMessages.FindTextDialog_text);

		// Create a combo box
		expressionInput = new Combo(parent, SWT.BORDER);
		spec = new GridData(GridData.FILL_HORIZONTAL);
		spec.horizontalSpan = 2;
		expressionInput.setLayoutData(spec);

		// Create a check button
		caseSensitiveButton = new Button(parent, SWT.CHECK);
		// It has no layout data, so it sits in one cell at its default size; okPressed reads its
		// state to choose a case-sensitive search.
		caseSensitiveButton.setText(PICLMessages.FindTextDialog_case);

		// Update the combo box with the searches in history
		for (int i = 0; i < exprHistory.size(); i++)
		{
			// prevent null pointer exception case
			if (exprHistory.get(i) != null)
				expressionInput.add(exprHistory.get(i));
		}

		// Set the text to the selected text from the editor
		String editorText = null;

		// Get the selected text from the editor
		ITextSelection textSelection =										
         		(ITextSelection) fEditor.getSelectionProvider().getSelection();
		// The text is trimmed and cut at the first newline, so "foo\nbar" becomes "foo"; an empty
		// selection leaves the combo empty.
		if (textSelection != null && textSelection.getText() != null)
		{
			editorText = textSelection.getText().trim();

			if (editorText != null && !editorText.equals("")) //$NON-NLS-1$
			{
				// only take the first line
				if (editorText.indexOf(0xa) > 0)
				{
					editorText = editorText.substring(0, editorText.indexOf(0xa));
				}
			}
		}
		if (editorText != null)
		{
			expressionInput.setText(editorText);
		}
		expressionInput.setFocus();

 		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PICLUtils.getHelpResourceString("find_text_dialog")); //$NON-NLS-1$ 

		return parent;
	}

	// Pressed on OK button
	@Override
	protected void okPressed()
	{
		// Get search expression
		String expression = expressionInput.getText();
		
		// Add to combo box
		addExpressionHistory(expression);
		
		// Get viewfile source
		IEditorInput input = fEditor.getEditorInput();
		// Only engine-supplied views can be searched; other inputs leave the dialog open with no
		// status, logging only when fPDT is set.
		if (!(input instanceof EngineSuppliedViewEditorInput))
		{
			if (PICLDebugPlugin.fPDT) 
			{
				PICLUtils.logString(this, "DebuggerEditor: trying to use debug Find Text dialog on a non-EngineSuppliedView");
			}
			return;
		}
		
		Location stringLocation = fEditor.findString(expression, caseSensitiveButton.getSelection(), false);
		
		// Returning before super.okPressed keeps the dialog open so the user can edit the string.
		if (stringLocation == null)
		{
			updateStatus(new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), 0, PICLMessages.FindTextDialog_error1, null));
			return;
		}

		fEditor.gotoLine(stringLocation.getLineNumber(), false);
		// The highlight starts at the match's column and covers expression.length() characters on
		// the same line.
		fEditor.hiliteWord(stringLocation.getLineNumber(), stringLocation.getColumnNumber(), expression.length());

		super.okPressed();
	}

	// Methods for adding a new expression with wrap around
	public static void addExpressionHistory(String expression)
	{
		// Most-recent-first list: adding "f" to [a,b,c,d,e] drops "e" and gives [f,a,b,c,d], while
		// adding "c" moves it to the front, giving [c,a,b,d,e]. An empty string is stored like any
		// other.
		if (!exprHistory.contains(expression))
		{
			if (exprHistory.size() == MAX_HISTORY)
			{
				exprHistory.remove(MAX_HISTORY - 1);
			}

			exprHistory.add(0, expression);
		}
		else
		{
			int idx = exprHistory.indexOf(expression);

			if (idx != -1)
			{
				exprHistory.remove(idx);
				exprHistory.add(0, expression);
			}
		}
	}
}
