/*
 * Adds the text selected in a debugger editor to the Monitor View as an expression, checking
 * preconditions in turn and returning after an error dialog at the first one that fails.
 * addMonitor needs a non-empty selection, a non-negative line number, a file or engine-supplied
 * editor input whose view file belongs to a PDTDebugTarget, and a live thread. When the view
 * file's language supplies an identifier parser, the selection is reshaped using the text of its
 * whole line; the result is sent to the thread as a monitor request at that line, and on success
 * it is recorded in the expression dialog history and the Monitor View is shown.
 */
package com.ibm.debug.pdt.internal.ui.util;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.IdentifierParser;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.MonitorExpressionDialog;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Utilities for adding items to Monitor View.
 */
public class MonitorUtils
{
	/**
	 * Used only as a prefix for diagnostic log text; the errors the user sees come from
	 * PICLMessages.
	 */
	private static final String PREFIX = "AddSnippetToMonitorAction."; // no I18N

	public static void addMonitor(ITextEditor activeEditor)
	{
		// get the text snippet and linenumber from the editor
		ITextSelection selection = (ITextSelection)activeEditor.getSelectionProvider().getSelection();
		// Surrounding whitespace is dropped, so a selection made only of spaces counts as empty
		// and is rejected.
		String label = selection.getText().trim();
		if (label.length() == 0) {
			PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToMonitorAction_error_invalid_text, true);
			return;
		}
		else {
			// PICLUtils supplies the line; any negative result is shown in the message and stops
			// the request.
			int linenumber = PICLUtils.getLineNumber(activeEditor);
			if (linenumber < 0) {
				PICLDebugPlugin.showMessageDialog(null, NLS.bind(PICLMessages.AddSnippetToMonitorAction_error_invalid_line, Integer.toString(linenumber)), true);
				return;
			}
			else {
				IEditorInput editorInput = activeEditor.getEditorInput();
				PDTDebugTarget pdtenvironment = null;
				PDTDebugTarget pdtenvironment2 = null;
				DebuggeeThread thread = null;
				ViewFile viewfile = null;
				// Only these two input kinds are mapped to a view file; any other input falls to
				// the final else and gets the unknown-input error.
				if (editorInput instanceof IFileEditorInput || editorInput instanceof EngineSuppliedViewEditorInput) {
					// pick the thread: prefer the current thread if the editor belongs to the current debug target
					pdtenvironment2 = PICLDebugPlugin.getCurrentPDTDebugTarget();
					viewfile = PICLUtils.getViewFile(editorInput);
					// A null view file gives a null target, which fails the instanceof test and
					// ends with the invalid-selection error.
					IDebugTarget dbgTgt = viewfile == null ? null : viewfile.getDebugTarget();
					if (dbgTgt instanceof PDTDebugTarget)
					{
						pdtenvironment = (PDTDebugTarget)dbgTgt;
					}
					else {
						if (PICLDebugPlugin.fPDT)
							PICLUtils.logString(activeEditor, PREFIX + ": invalid debug target", 4); // no I18N
						PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToMonitorAction_error_invalid_selection, true);
						return;
					}
					// Reference comparison: for an editor from the current target, the current
					// thread comes first and the stopping thread is the fallback; for an editor
					// from another target, that target's stopping thread comes first and the
					// current thread is used only when it returns null.
					if (pdtenvironment2 == pdtenvironment) {
						thread = PICLDebugPlugin.getCurrentThread();
						if (thread == null)
							thread = pdtenvironment.getStoppingThread();
					}
					else {
						thread = pdtenvironment.getStoppingThread();
						if (thread == null)
							thread = PICLDebugPlugin.getCurrentThread();
					}
					viewfile = PICLUtils.getViewFile(editorInput);
					// A terminated thread is rejected the same way as a missing one.
					if (thread == null || thread.isTerminated()) {
						if (PICLDebugPlugin.fPDT)
							PICLUtils.logString(activeEditor, PREFIX + ": invalid thread", 4); // no I18N
						PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToMonitorAction_error_invalid_selection, true);
						return;
					}
					if (viewfile == null) {
						if (PICLDebugPlugin.fPDT)
							PICLUtils.logString(activeEditor, PREFIX + ": invalid viewfile", 4); // no I18N
						PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToMonitorAction_error_invalid_selection, true);
						return;
					}
					// now we must do language specifics on the selection
					IdentifierParser idparser = null;
					// A null anywhere along the part, language and parser chain throws
					// NullPointerException, which is swallowed so idparser stays null.
					try {
						idparser = viewfile.getPart().getLanguage().getIdentifierParser();
					}	 
					catch (NullPointerException ex1) {
					}

					String pText = null;
					int idxStartAdjust = -1;

					try {
						IDocumentProvider provider = activeEditor.getDocumentProvider(); 
						IDocument document = provider.getDocument(editorInput);

						// pText becomes the whole line holding the selection start, including its
						// delimiter, running from that line's offset to the next line's offset.
						int start = document.getLineOffset(selection.getStartLine());
						int end   = document.getLineOffset(selection.getStartLine() + 1);
						pText = document.get(start, end - start);

						// idxStartAdjust becomes the 1-based column of the selection start within
						// that line. For example, a line at offset 100, the next line at 140 and
						// the selection at 112 give min(140, 112) = 112 and 112 - 100 + 1 = 13.
						end = Math.min(end, selection.getOffset());
						idxStartAdjust = end - start + 1;
					}
					catch (BadLocationException ex) {
						PICLUtils.logError(ex);
					}

					// idxStartAdjust stays -1 only when reading the line offsets failed. Without an
					// identifier parser the trimmed selection is monitored as it is.
					if (pText != null && idxStartAdjust >= 0 && idparser != null)
					{
						// The prefix length and view kind are set on the parser before
						// doLanguageSpecifics, which gets the label, the line text and the column,
						// and returns the expression that is monitored.
						int prefixLen = viewfile.getPrefixLength();
						idparser.setPrefixLength(prefixLen);

						idparser.setViewInfoID(viewfile.getView().getViewInformation().getKind());
						label = idparser.doLanguageSpecifics(label, pText, idxStartAdjust);
					}
					else if (idparser != null)
					{
						// Reached when a parser exists but the line text could not be read; the
						// request is dropped instead of sending an unadjusted label.
						PICLUtils.logString(activeEditor, PREFIX + ": invalid selection", 4);
						PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToMonitorAction_error_invalid_selection, true);
						return;
					}

					// do the monitor
					Location location = new Location(viewfile, linenumber);
					try {
						thread.monitorExpression(location, label);
					}
					catch (EngineRequestException er) {
						PICLDebugPlugin.showMessageDialog(null, er.getMessage(), true);
						return;
					}
					// Only expressions the engine accepted reach the history; the view is then
					// opened by its ID string.
					MonitorExpressionDialog.addExpressionHistory(label);
					CommonUtils.showView("com.ibm.debug.pdt.ui.MonitorView");
				}
				else {
					if (PICLDebugPlugin.fPDT)
						PICLUtils.logString(activeEditor, PREFIX + ": unknown editorInput", 4); // no I18N
					PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToMonitorAction_error_unknown_editorinput, true);
					return;
				}
			}
		}
	}

}
