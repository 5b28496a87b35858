package com.ibm.etools.iseries.edit.refactor.ui;

import com.ibm.etools.iseries.edit.refactor.core.FixedRenameContext;
import com.ibm.etools.iseries.edit.refactor.core.KeywordFormatter;
import com.ibm.etools.iseries.edit.refactor.core.RenameRequest;
import com.ibm.etools.iseries.edit.refactor.core.SourceContextType;
import com.ibm.etools.iseries.rpgle.DeclStatement;
import com.ibm.etools.iseries.rpgle.Statement;
import com.ibm.etools.iseries.rpgle.SymbolDefinition;
import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;
import com.ibm.etools.iseries.rpgle.parser.RpgPrsStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lpg.runtime.IToken;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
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
		RefactoringStatus status = new RefactoringStatus();
		for (FixedRenameContext field : getFixedContexts().values())
			if (!field.validate(status))
				break;
		return status;
	}

	/** The operations of a fixed-form calculation whose factor 2 is the extended one (columns 36 to 80). */
	private static final List<String> EXTENDED_FACTOR2_OPS = Arrays.asList("EVAL", "EVALR", "EVAL-CORR", "IF", "ELSEIF", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		"DOW", "DOU", "WHEN", "FOR", "CALLP", "RETURN", "SORTA", "XML-INTO", "XML-SAX", "ON-ERROR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

	/**
	 * The columns (first, last) of the field of a fixed-form D, P or C specification that the column lies in, or
	 * null where the line is no such specification or the column lies in no field a name stands in.
	 */
	static int[] fixedField(String source, int column) {
		if (source.length() < 7 || source.charAt(6) == '*' || source.charAt(6) == '/')
			return null;
		char spec = Character.toUpperCase(source.charAt(5));
		int[][] fields;
		if (spec == 'D' || spec == 'P')
			fields = new int[][] { { 7, 21 }, { 44, 80 } };
		else if (spec == 'C') {
			String op = source.length() > 25 ? source.substring(25, Math.min(35, source.length())).trim().toUpperCase() : ""; //$NON-NLS-1$
			int paren = op.indexOf('(');
			fields = EXTENDED_FACTOR2_OPS.contains(paren < 0 ? op : op.substring(0, paren).trim()) ? new int[][] { { 12, 25 }, { 36, 80 } }
				: new int[][] { { 12, 25 }, { 36, 49 }, { 50, 63 } };
		} else
			return null;
		for (int[] field : fields)
			if (column >= field[0] && column <= field[1])
				return field;
		return null;
	}

	/** The field of a fixed-form specification that the name token lies in (see fixedField), or null. */
	private int[] fixedField(IToken token) {
		if (_request.isFullyFree || !(token.getIPrsStream() instanceof RpgPrsStream))
			return null;
		RpgPrsStream stream = (RpgPrsStream) token.getIPrsStream();
		int seq = _request.getLineOffsetFromRpgOffset(0);
		String line = stream.toRpgLineString(token.getLine());
		return fixedField(line.substring(Math.min(seq, line.length())), token.getStartOffset() - stream.getLineOffset(token.getLine() - 1) - seq);
	}

	/**
	 * The names that stand in a field of a fixed-form specification, one rename context a field: the field keeps its
	 * columns, so a longer name takes the field's free columns and the columns after the field stay where they are.
	 */
	Map<String, FixedRenameContext> getFixedContexts() {
		Map<String, FixedRenameContext> contexts = new LinkedHashMap<String, FixedRenameContext>();
		int seq = _request.getLineOffsetFromRpgOffset(0);
		for (IToken token : getNameTokens()) {
			int[] field = fixedField(token);
			if (field == null)
				continue;
			SymbolReference name = new SymbolReference(token, token, token);
			String key = token.getLine() + ":" + field[0]; //$NON-NLS-1$
			if (contexts.containsKey(key)) {
				contexts.get(key).addSymbol(name);
				continue;
			}
			Statement statement = (field[0] == 7) ? new DeclStatement(token, token, token) : new Statement(token, token);
			SourceContextType columns = new SourceContextType(field[0] + seq, field[1] + seq, field[1] + seq);
			contexts.put(key, new FixedRenameContext(name, statement, _request, columns, new KeywordFormatter(statement, columns)));
		}
		return contexts;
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
		for (FixedRenameContext context : getFixedContexts().values())
			edits.addChild(context.createEdit(pm != null ? pm : new NullProgressMonitor()));
		for (IToken token : getNameTokens())
			if (fixedField(token) == null)
				edits.addChild(new ReplaceEdit(token.getStartOffset(), token.getEndOffset() - token.getStartOffset() + 1, _request.newName));
		change.setEdit(edits);
		return change;
	}

	@Override
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants sharedParticipants) throws CoreException {
		return new RefactoringParticipant[0];
	}
}
