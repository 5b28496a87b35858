/*
 * Dialog behind the source view's find action: the user types or picks a recent search string,
 * optionally case-sensitive. On OK the editor is searched, scrolled to the match and the found
 * text highlighted. Recent strings live in a static list shared by every instance, newest first
 * and capped at five, and fill the combo each time the dialog opens. When nothing is found, an
 * info status is shown and the dialog stays open for another try.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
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
 * FindTextDialog is used for the "Find string" action supported by the source text display
 */
public class FindTextDialog extends DebugStatusDialog {

	/** Expression input field */
	private Combo expressionInput;

	private Button caseSensitiveButton;

	private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".findTextDialog"; //$NON-NLS-1$

	private DebuggerEditor fEditor;

	private static final int MAX_HISTORY = 5;
	/**
	 * Static so the history outlives each dialog; index 0 is the most recent entry.
	 */
	private static ArrayList<String> exprHistory = new ArrayList<>(MAX_HISTORY);

	/**
	 * Constructor for FindTextDialog.
	 * 
	 * @param editor
	 *            The debugger editor to search in
	 */
	public FindTextDialog(DebuggerEditor editor) {
		super(editor.getEditorSite().getShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
		setTitle(PICLLabels.FindTextDialog_title);

		fEditor = editor;

		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(getParentShell(), PICLUtils.getHelpResourceString("find_text_dialog")); //$NON-NLS-1$

	}

	/**
	 * @see Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite ancestor) {
		Composite parent = new Composite(ancestor, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		GridData spec = new GridData();
		spec.grabExcessVerticalSpace = true;
		spec.grabExcessHorizontalSpace = true;
		spec.horizontalAlignment = GridData.FILL;
		spec.verticalAlignment = GridData.FILL;
		// Gives the input area a starting width of 350 pixels.
		spec.widthHint = 350;
		parent.setLayout(layout);
		parent.setLayoutData(spec);

		Label expressionInputLabel = new Label(parent, SWT.NONE);
		expressionInputLabel.setText(PICLLabels.FindTextDialog_text);
		expressionInput = new Combo(parent, SWT.BORDER);
		spec = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning both columns puts the combo on its own row below the label.
		spec.horizontalSpan = 2;
		expressionInput.setLayoutData(spec);

		caseSensitiveButton = new Button(parent, SWT.CHECK);
		caseSensitiveButton.setText(PICLLabels.FindTextDialog_case);

		// Entries appear newest first; null entries are skipped.
		for (int i = 0; i < exprHistory.size(); i++) {
			if (exprHistory.get(i) != null) {
				expressionInput.add(exprHistory.get(i));
			}
		}

		String editorText = null;
		ITextSelection textSelection = (ITextSelection) fEditor.getSelectionProvider().getSelection();
		if (textSelection != null) {
			if (textSelection.getText() != null) {
				editorText = textSelection.getText();
				// A multi-line selection is cut at its first newline, so "foo\nbar" becomes "foo";
				// a selection that starts with a newline is kept whole because the index must be
				// above 0.
				if (editorText != null && !editorText.equals("") && editorText.indexOf('\n') > 0) { //$NON-NLS-1$
					editorText = editorText.substring(0, editorText.indexOf('\n'));
				}
			}
		}
		if (editorText != null) {
			expressionInput.setText(editorText);
		}

		expressionInput.setFocus();

		applyDialogFont(parent); // set to all children too

		return parent;
	}

	@Override
	protected void okPressed() {
		String expression = expressionInput.getText();

		// add the text to the history list
		addExpressionHistory(expression);

		// The history is updated before this check, so even a search that never runs is
		// remembered.
		IEditorInput input = fEditor.getEditorInput();
		// Only engine-supplied views support this search; for other inputs the method returns
		// without closing the dialog, logging only when the fPDT flag is set.
		if (!(input instanceof EngineSuppliedViewEditorInput)) {
			if (PICLDebugPlugin.fPDT) {
				PICLUtils.logString(this,
						"DebuggerEditor: trying to use debug Find Text dialog on a non-EngineSuppliedView"); //$NON-NLS-1$
			}
			return;
		}

		Location stringLocation = fEditor.findString(expression, caseSensitiveButton.getSelection(), false);

		// did not find the string
		if (stringLocation == null) {
			// set the dialog status
			updateStatus(new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), 0, PICLMessages.FindTextDialog_error1,
					null));
			// Returning without super.okPressed keeps the dialog open showing the info status.
			return;
		}

		// show and highlight the string we've found
		fEditor.gotoLine(stringLocation.getLineNumber(), false);
		// The highlight length is the search text's length, so "abc" found at column 7 highlights
		// three characters starting there.
		fEditor.hiliteWord(stringLocation.getLineNumber(), stringLocation.getColumnNumber(), expression.length());

		super.okPressed();
	}

	/**
	 * Adds the provided expression to the list of recent expressions
	 */
	public static void addExpressionHistory(String expression) {
		// With a full history [a,b,c,d,e], adding f drops e and gives [f,a,b,c,d]; adding c again
		// moves it to the front, giving [c,a,b,d,e].
		if (!exprHistory.contains(expression)) {
			if (exprHistory.size() == MAX_HISTORY) {
				exprHistory.remove(MAX_HISTORY - 1);
			}
			exprHistory.add(0, expression);
		} else {
			int idx = exprHistory.indexOf(expression);
			if (idx != -1) // should always be true
			{
				exprHistory.remove(idx);
				exprHistory.add(0, expression);
			}
		}
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section = settings.getSection(SETTINGSSECTION);
		if (section == null) {
			section = settings.addNewSection(SETTINGSSECTION);
		}
		return section;
	}
}
