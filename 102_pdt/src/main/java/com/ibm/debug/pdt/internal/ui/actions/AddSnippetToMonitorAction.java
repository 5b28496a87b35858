/*
 * Turns the editor's selected text, or the identifier at the cursor when nothing is selected, into
 * an expression and asks the debug engine to monitor it at the current line. run first resolves
 * the line, the thread and the view file, and reports any that are unusable in a message dialog
 * before returning. When the editor shows an engine-supplied view, that view's debug target
 * chooses the thread and maps the line. The engine request runs in a background Job, which maps
 * engine return codes to statuses. On success the Job records the expression in the dialog history
 * and opens the monitor view.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.IdentifierParser;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.MonitorExpressionDialog;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.IUpdate;

public class AddSnippetToMonitorAction extends Action implements IUpdate
{
	private ITextEditor 			  editor;

	public AddSnippetToMonitorAction(ITextEditor ed)
	{
		super(PICLLabels.AddSnippetToMonitorAction_label);

		this.editor 	    	  = ed;
		update();
	}

	public void run()
	{
		if (editor != null)
		{
			// The selection provider is assumed to yield an ITextSelection; trimming means a
			// selection of only blanks counts as no selection.
			ITextSelection selection 	= (ITextSelection) editor.getSelectionProvider().getSelection();
			String 		   snippet 		= selection.getText().trim();
			int	   		   lineNum 		= -1;

			if (editor instanceof LpexAbstractTextEditor)
			{
				LpexView lpexView = ((LpexAbstractTextEditor)editor).getLpexView();
				lineNum 		  = lpexView.lineOfElement(lpexView.currentElement());
			}
			else
				lineNum = selection.getStartLine() + 1;
	
			// A negative line is rejected, and the message shows that number.
			if (lineNum < 0)
			{
				PICLDebugPlugin.showMessageDialog(null,
						NLS.bind(PICLMessages.AddSnippetToMonitorAction_error_invalid_line,
								  Integer.toString(lineNum)), true);
	
				return;
			}
			
			IEditorInput 			   input	= editor.getEditorInput();
			DebuggeeThread 	   thread 	= PICLDebugPlugin.getCurrentThread();

			// With no current thread the action returns silently, before any dialog is shown.
			if (thread == null) return;

			ViewFile			   viewFile = null;
			PDTDebugTarget 		   	   viewDbgTgt = (PDTDebugTarget)thread.getDebugTarget();

			if (input instanceof EngineSuppliedViewEditorInput)
			{
				// If the editor belongs to another debug target, use the thread that
				// stopped in that target.
				PDTDebugTarget 		  editorDbgTgt = ((EngineSuppliedViewEditorInput)input).getPICLDebugTarget();

				if (viewDbgTgt != editorDbgTgt)
				{
					// The target's stopping thread replaces the current one, and if there is none
					// the plugin's current thread is used again.
					thread = editorDbgTgt.getStoppingThread();

					if (thread == null)
						thread = PICLDebugPlugin.getCurrentThread();
				}

				viewFile = ((EngineSuppliedViewEditorInput)input).getViewFile();
				// The editor line is mapped to the engine's line through the input. Other inputs
				// keep the editor line unchanged.
				lineNum   = PICLUtils.getRealLineNumber(input, lineNum);
			}
			else
			if (viewDbgTgt != null && viewDbgTgt.isAcceptingRequests())
				viewFile = PICLUtils.getViewFile(input);

			// This check runs after the thread may have been replaced above, so it covers the
			// editor target's thread too.
			if (thread == null || thread.isTerminated())
			{
				if (PICLDebugPlugin.fPDT)
					PICLUtils.logString(this, "AddSnippetToMonitorAction: invalid thread"); //$NON-NLS-1$

				PICLDebugPlugin.showMessageDialog(null,
					    PICLMessages.AddSnippetToMonitorAction_error_invalid_selection, true);

				return;
			}

			if (viewFile == null)
			{
				if (PICLDebugPlugin.fPDT)
					PICLUtils.logString(this, "AddSnippetToMonitorAction: invalid viewfile"); //$NON-NLS-1$

				PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToMonitorAction_error_invalid_viewfile, true);
				return;
			}

			IdentifierParser parser = null;

			// A null anywhere along the part, language and parser chain leaves parser null, which
			// skips the parsing below and keeps the trimmed selection as typed.
			try { parser = viewFile.getPart().getLanguage().getIdentifierParser(); }
			catch (NullPointerException e) {}

			// Parsing needs an LPEX editor, for the cursor's element and position, as well as a
			// parser.
			if (editor instanceof LpexAbstractTextEditor && parser != null)
			{
				LpexView 		 lpexView  	 = ((LpexAbstractTextEditor)editor).getLpexView();
				LpexDocumentLocation cursorLoc = lpexView.documentLocation();
				String lineText = lpexView.elementText(cursorLoc.element);

				if (input instanceof EngineSuppliedViewEditorInput)
				{
					int prefixLength = ((EngineSuppliedViewEditorInput)input).getPrefixLength();
					parser.setPrefixLength(prefixLength);

					parser.setViewInfoID(((EngineSuppliedViewEditorInput)editor.getEditorInput()).getViewInformation().getKind());
				}
				else
					parser.setViewInfoID((short) 2);

				// With nothing selected, the identifier around the cursor is taken from the line's
				// text, using the cursor position minus one as the index. The returned pair holds
				// inclusive start and end indices, e.g. {4, 7} gives substring(4, 8), four
				// characters. A null or negative start leaves the snippet empty.
				if (snippet.length() == 0)
				{
					int idStartEnds[] = parser.identifierInString(lineText, cursorLoc.position-1);

					if (idStartEnds != null && idStartEnds[0] >= 0)
						snippet = lineText.substring(idStartEnds[0], idStartEnds[1]+1);
				}

				// doLanguageSpecifics reworks every snippet that reaches here, whether it was
				// selected or found at the cursor.
				snippet = parser.doLanguageSpecifics(snippet, lineText, cursorLoc.position-1);
			}

			if (snippet.length() == 0)
			{
				PICLDebugPlugin.showMessageDialog(null,
						PICLMessages.AddSnippetToMonitorAction_error_invalid_text, true);
	
				return;
			}

			// Final copies let the anonymous Job read the values chosen above.
			final DebuggeeThread 		theThread  = thread;
			final Location 				location   = new Location(viewFile, lineNum);
			final String 				theSnippet = snippet;

			Job monExprJob = new Job("Monitor Expression")
			{
				protected IStatus run(IProgressMonitor monitor)
				{
					try
					{
						// The length limit is checked inside the Job, so a 1025-character snippet
						// yields an ERROR status and no engine request is made.
						if (theSnippet.length() > 1024)
						{
							int status   = IStatus.ERROR;
							String message  = NLS.bind(PICLMessages.AddSnippetToMonitorAction_error_toolong, new Integer(1024));

							return new Status(status, PICLDebugPlugin.getPluginID(), message, null);
						}

						theThread.monitorExpression(location, theSnippet);
					}
					catch(EngineRequestErrorException ere)
					{
						int status;
						String message;

						// Return code 130 yields an INFO status and also shows the engine's own
						// message in a dialog. Code 322 yields INFO only. Every other code yields
						// ERROR with the general message.
						switch (ere.getReturnCode())
						{
							case 130: // invalid expression
								status    = IStatus.INFO;
								message   = PICLMessages.AddSnippetToMonitorAction_error_invalid_expression;

								PICLDebugPlugin.showMessageDialog(null, ere.getMessage(), true);
								break;

							case 322: // ambiguous expression
								status    = IStatus.INFO;
								message   = PICLMessages.AddSnippetToMonitorAction_error_ambiguous_monitor;
								break;

							default:
								status    = IStatus.ERROR;
								message   = PICLMessages.AddSnippetToMonitorAction_error_general;
								break;
						}
							
						return new Status(status, PICLDebugPlugin.getPluginID(), message, ere);
					}
					catch(EngineRequestException ere)
					{
						// Any other engine request failure becomes an ERROR status carrying the
						// exception.
						return new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(),
								PICLMessages.AddSnippetToMonitorAction_error_general, ere);
					}
						
					// History and the monitor view are updated only when the request returns
					// without an exception.
					MonitorExpressionDialog.addExpressionHistory(theSnippet);
					CommonUtils.asyncShowView("com.ibm.debug.pdt.ui.MonitorView"); //$NON-NLS-1$
					return org.eclipse.core.runtime.Status.OK_STATUS;
				}
			};

			// schedule returns at once, so run finishes before the engine answers.
			monExprJob.schedule();
		}
		else
		{
			// A null editor is logged when the fPDT flag is set, and is always reported in a
			// dialog.
			if (PICLDebugPlugin.fPDT)
				PICLUtils.logString(this, "AddSnippetToMonitorAction: editor is null"); //$NON-NLS-1$

			PICLDebugPlugin.showMessageDialog(null, PICLMessages.AddSnippetToMonitorAction_error_editor_not_found, true);
		}
	}

	/**
	 * Only the help context is set here; the constructor calls this once.
	 */
	public void update()
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("add_snippet_to_monitor_action")); //$NON-NLS-1$
	}
}
