package com.ibm.etools.iseries.edit.refactor.ui;

import com.ibm.etools.iseries.edit.refactor.core.RenameRequest;
import com.ibm.etools.iseries.rpgle.SymbolDefinition;
import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;

import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IToken;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.DocumentChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;

/**
 * Renames an ILE RPG name in one source: the declaration that the name at the request's offset
 * resolves to, and every reference to it, take the request's new name.
 */
public class RpgleRenameProcessor extends RefactoringProcessor {

	private final RenameRequest _request;
	private final IDocument _document;
	private final RPGParseController _parseController;
	private SymbolDefinition _definition;

	public RpgleRenameProcessor(RenameRequest request, IDocument document, RPGParseController parseController) {
		_request = request;
		_document = document;
		_parseController = parseController;
	}

	@Override
	public Object[] getElements() {
		return _definition == null ? new Object[0] : new Object[] { _definition };
	}

	@Override
	public String getIdentifier() {
		return RpgleRenameProcessor.class.getName();
	}

	@Override
	public String getProcessorName() {
		return Messages.RenameProcessor_NAME;
	}

	@Override
	public boolean isApplicable() throws CoreException {
		return _definition != null;
	}

	/** The name at the offset must be a declaration, or a reference that resolved to one. */
	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		Object node = _parseController.findNodeFromSourceOffset(_request.startOffset);
		if (node instanceof SymbolDefinition)
			_definition = (SymbolDefinition) node;
		else if (node instanceof SymbolReference)
			_definition = ((SymbolReference) node).getDefinition();
		if (_definition == null || _definition.getName().isEmpty())
			return RefactoringStatus.createFatalErrorStatus(Messages.RenameProcessor_NO_SYMBOL);
		_request.oldName = _definition.getName();
		if (_request.newName == null || _request.newName.isEmpty())
			_request.newName = _request.oldName;
		return new RefactoringStatus();
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) throws CoreException, OperationCanceledException {
		if (_request.newName == null || _request.newName.trim().isEmpty())
			return RefactoringStatus.createFatalErrorStatus(Messages.RenameProcessor_NO_NEW_NAME);
		return new RefactoringStatus();
	}

	/** The offsets of the names to replace: the declaration's and its references', in source order. */
	List<IToken> getNameTokens() {
		List<IToken> tokens = new ArrayList<IToken>();
		if (_definition == null)
			return tokens;
		tokens.add(_definition.getBaseNameToken());
		for (SymbolReference reference : _definition.getReferences())
			if (reference.getBaseNameToken() != null && reference.getBaseNameToken().getIPrsStream() != null
					&& !tokens.contains(reference.getBaseNameToken()))
				tokens.add(reference.getBaseNameToken());
		tokens.sort((a, b) -> a.getStartOffset() - b.getStartOffset());
		return tokens;
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		DocumentChange change = new DocumentChange(getProcessorName(), _document);
		MultiTextEdit edits = new MultiTextEdit();
		for (IToken token : getNameTokens())
			edits.addChild(new ReplaceEdit(token.getStartOffset(), token.getEndOffset() - token.getStartOffset() + 1, _request.newName));
		change.setEdit(edits);
		return change;
	}

	@Override
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants sharedParticipants) throws CoreException {
		return new RefactoringParticipant[0];
	}
}
