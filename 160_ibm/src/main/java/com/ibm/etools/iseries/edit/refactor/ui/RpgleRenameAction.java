/*
 * Opens the rename wizard for ILE RPG source and records where the renamed name ended up.
 * selectionChanged must set the request's selection first, because the processor and findRenamed
 * both read its start offset. run finds the document behind the request's view, parses it, and
 * hands the parse and the request to a rename processor inside the wizard.
 */
package com.ibm.etools.iseries.edit.refactor.ui;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.edit.refactor.core.LpexRenameRequest;
import com.ibm.etools.iseries.edit.refactor.core.RenameRequest;
import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;

import java.util.List;

import lpg.runtime.IToken;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.ui.IActionDelegate;

/**
 * Runs the rename refactoring of ILE RPG source for a rename request: the rename wizard over the
 * name at the request's selection. After a rename the request's new reference is the renamed name
 * at the selection.
 */
public class RpgleRenameAction implements IActionDelegate {

	private final RenameRequest _request;

	public RpgleRenameAction(RenameRequest request) {
		_request = request;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Only text selections update the request; any other selection leaves its earlier offsets
		// in place.
		if (selection instanceof ITextSelection)
			_request.applySelection((ITextSelection) selection);
	}

	public void run(IAction action) {
		LpexView view = (_request instanceof LpexRenameRequest) ? ((LpexRenameRequest) _request).getView() : null;
		LpexTextEditor editor = ISeriesEditorUtilities.getEditor(view);
		IDocument document = null;
		if (editor != null && editor.getDocumentProvider() != null)
			document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		// Without an editor document, the parse and the rename work on a new document that holds
		// the view's text, or empty text when there is no view.
		if (document == null)
			document = new Document(view != null ? view.text() : ""); //$NON-NLS-1$

		RPGParseController parseController = new RPGParseController();
		parseController.setHasSequenceNumbers(_request.hasSequenceNumbers);
		parseController.setFileName(editor != null ? editor.getEditorInput().getName() : null);
		parseController.parse(document.get(), null);

		RpgleRenameProcessor processor = new RpgleRenameProcessor(_request, document, parseController);
		// The text is kept so that a cancelled wizard, which leaves the document unchanged, can be
		// told apart from an applied rename.
		String before = document.get();
		try {
			new RefactoringWizardOpenOperation(new RenameWizard(new RenameRefactoring(processor), _request))
				.run(IBMiEditPlugin.getActiveWorkbenchShell(), Messages.RenameProcessor_NAME);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		if (!before.equals(document.get()))
			_request.newReference = findRenamed(processor.getNameTokens(), document);
	}

	/** The renamed name at the selection, in the source as it is after the rename. */
	private SymbolReference findRenamed(List<IToken> renamed, IDocument document) {
		// The tokens come from the parse made before the rename and are in source order, so each
		// earlier token moves the selected name by the delta. For example, tokens at 10, 50 and 90
		// with a delta of 3 and the selection at 52 give 50 + 1 * 3 = 53.
		int delta = _request.getDeltaLength();
		int offset = -1;
		for (int i = 0; i < renamed.size(); i++) {
			IToken token = renamed.get(i);
			if (token.getStartOffset() <= _request.startOffset && _request.startOffset <= token.getEndOffset())
				offset = token.getStartOffset() + i * delta;
		}
		if (offset < 0)
			return null;
		// The changed text must be parsed again, because the first parse's nodes still describe
		// the old source.
		RPGParseController parseController = new RPGParseController();
		parseController.setHasSequenceNumbers(_request.hasSequenceNumbers);
		parseController.parse(document.get(), null);
		Object node = parseController.findNodeFromSourceOffset(offset);
		return (node instanceof SymbolReference) ? (SymbolReference) node : null;
	}
}
