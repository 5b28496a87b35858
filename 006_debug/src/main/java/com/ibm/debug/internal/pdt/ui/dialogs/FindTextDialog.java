package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.internal.pdt.ui.editor.DebuggerEditor;
import com.ibm.lpex.alef.LpexAbstractTextEditor;

import java.util.ArrayList;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.dialogs.StatusDialog;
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
 * A "Find" dialog that is used by the debugger to search for text in just the current source file instead of
 * across the entire project.
 */
public class FindTextDialog extends StatusDialog
{
    private Combo              expressionInput;
    private Button             caseSensitiveButton;
    private DebuggerEditor     fEditor;

    /**
     * Static and separate from FindFunctionDialog's history. It is shared by every FindTextDialog,
     * holds the newest entry first, and has at most MAX_HISTORY entries.
     */
    private static final int   MAX_HISTORY = 5;
    private static ArrayList   exprHistory = new ArrayList(MAX_HISTORY);

    /**
     * Constructor 
     * 
     * @param debuggerEditor DebuggerEditor
     */
    public FindTextDialog(DebuggerEditor debuggerEditor)
    {
        super(CommonUtils.getShell());
        // Title and help are fixed at construction, and help goes to the workbench shell.
        // FindFunctionDialog instead picks them from the debug target type when its area is built.
        setTitle(PICLUtils.getResourceString("FindTextDialog.title")); //$NON-NLS-1$
        fEditor = debuggerEditor;
        PlatformUI.getWorkbench().getHelpSystem().setHelp(CommonUtils.getShell(), PICLUtils.getHelpResourceString("find_text_dialog"));
    }

    /*
     * @see Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        // Create a composite with standard margins and spacing
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        GridData data = new GridData();
        data.grabExcessVerticalSpace = true;
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        data.verticalAlignment = GridData.CENTER;
        data.widthHint = 350;
        composite.setLayout(layout);
        composite.setLayoutData(data);

        Label outerlabel = new Label(composite, SWT.NONE);
        outerlabel.setText(PICLUtils.getResourceString("FindTextDialog.text")); //$NON-NLS-1$

        expressionInput = new Combo(composite, SWT.BORDER);
        GridData expdata = new GridData(GridData.FILL_HORIZONTAL);
        expdata.horizontalSpan = 2;
        expressionInput.setLayoutData(expdata);

        // No layout data is set, so this checkbox takes a single cell of the two-column grid.
        caseSensitiveButton = new Button(composite, SWT.CHECK);
        caseSensitiveButton.setText(PICLUtils.getResourceString("FindTextDialog.case")); //$NON-NLS-1$
        
        for (int i = 0; i < exprHistory.size(); i++)
        {
            if (exprHistory.get(i) != null)
            {
                expressionInput.add((String) exprHistory.get(i));
            }
        }

        String selectedText = null;
        // The editor must be an LpexAbstractTextEditor, or this cast throws.
        ITextSelection selection = (ITextSelection) ( (LpexAbstractTextEditor) fEditor).getSelectionProvider().getSelection();
        if (selection != null && selection.getText() != null)
        {
            // truncating to first row of selected text
            selectedText = selection.getText().trim();
            // Only the first line is kept; for example, "foo\nbar" becomes "foo". An all-blank
            // selection leaves "", which clears the combo text below.
            if (selectedText != null && ! selectedText.equals("") && selectedText.indexOf('\n') > 0) { //$NON-NLS-1$
              selectedText = selectedText.substring(0, selectedText.indexOf('\n'));
            }
        }

        if (selectedText != null)
        {
            expressionInput.setText(selectedText);
        }

        expressionInput.setFocus();
        return composite;
    }

    /*
     * @see Dialog#okPressed()
     */
    protected void okPressed()
    {
        String expression = expressionInput.getText();
        // The expression is recorded before searching, so unmatched expressions also enter
        // history.
        addExpressionHistory(expression); // add to expression history

        IEditorInput input = fEditor.getEditorInput();
        if (input instanceof EngineSuppliedViewEditorInput)
        {
            Location loc = fEditor.findString(expression, caseSensitiveButton.getSelection(), false);
            // When nothing is found the dialog stays open with an info status, so another string
            // can be tried.
            if (loc == null)
            {
	            String  msg = PICLUtils.getResourceString("FindTextDialog.error1"); //$NON-NLS-1$
                updateStatus(new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), 0, msg, null));
                return;
            }
            else
            {
	           	try
				{
					IMarker m = ResourcesPlugin.getWorkspace().getRoot().createMarker("com.ibm.debug.pdt.PICLLocationMarker"); //$NON-NLS-1$
					m.setAttribute("isNotExecutionPointMarker", true); // true means this location is not an execution point
					m.setAttribute(IMarker.LINE_NUMBER, loc.getLineNumber()); // hilite the entire line
					fEditor.gotoMarker(m);
					m.delete(); // the marker is only needed to position the editor
					if ((fEditor instanceof DebuggerEditor))
					{
						// Exactly the typed length is highlighted from the match column. For
						// example, "count" found at column 7 marks 5 characters.
						fEditor.hiliteWord(loc.getLineNumber(), loc.getColumnNumber(), expression.length());
					}
				}
				catch(Exception ex)
				{
					// A failure here is only logged; the dialog still closes because a match was
					// found.
					PICLUtils.logError(ex);
				}
            }
        }
        else
        {
            // programming error, something has gone wrong...
            PICLUtils.logText("DebuggerEditor: trying to use debug Find Text dialog on a non-EngineSuppliedView"); //$NON-NLS-1$
            // Other inputs return without closing the dialog or showing any status.
            return;
        }
        super.okPressed();
    }

    /*
     * Add the given expression to the expression history buffer, and keep track of the size of the buffer.
     */
    public static void addExpressionHistory( String newExpression)
    {
        // The rules match FindFunctionDialog. Duplicates are found with equals and moved to the
        // front, and the entry at index MAX_HISTORY-1 is dropped when the list is full. For
        // example, adding f to [e,d,c,b,a] gives [f,e,d,c,b].
        if (!exprHistory.contains(newExpression))
        {
            // not in the history list, so add it...
            // but possibly remove the last item to maintain the max size of the history
            if (exprHistory.size() == MAX_HISTORY)
            {
                exprHistory.remove(MAX_HISTORY-1);
            }
            
            exprHistory.add(0, newExpression); // add at the top of the list
        }
        else
        {
            // already in the list, bubble up to the top
            int position = exprHistory.indexOf(newExpression);
            if (position != -1)
            {
                exprHistory.remove(position);
                exprHistory.add(0, newExpression); // bubble up to the top
            }
        }
    }
}
