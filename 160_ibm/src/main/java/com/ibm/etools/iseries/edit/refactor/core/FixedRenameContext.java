/*
 * Rename context for fixed-column source, where the renamed text must fit between the column
 * bounds held by a SourceContextType. The left bound is fixed, while the right bound comes from
 * right(boolean), which is asked with true only for a declaration's main line and only when right
 * and lastRight differ. On overflow it reports a fatal error naming the columns and a bracketed
 * copy of the start line, and replacement strings are padded out when a segment carries output
 * padding.
 */
package com.ibm.etools.iseries.edit.refactor.core;

import com.ibm.etools.iseries.edit.refactor.ui.Messages;
import com.ibm.etools.iseries.edit.refactor.ui.RefactorMessageHandler;
import com.ibm.etools.iseries.rpgle.DeclStatement;
import com.ibm.etools.iseries.rpgle.Statement;
import com.ibm.etools.iseries.rpgle.SymbolReference;

import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class FixedRenameContext extends RenameContext
{
	private SourceContextType _symbolType;
	private Statement _statement;
	
	@Override
	public int getLeftSegmentBound()
	{
		return _symbolType.left;
	}

	@Override
	public int getRightSegmentBound(int currentLine)
	{
		boolean isLastLine = false;
		if (_statement instanceof DeclStatement)
		{
			// The last-line flag stays false unless the statement is a DeclStatement, its right
			// and lastRight differ, and the line asked about is its main line.
			if (_symbolType.right != _symbolType.lastRight)
			{
				isLastLine = ((DeclStatement)_statement).getMainLine() == currentLine;	
			}
		}
		return _symbolType.right(isLastLine);
	}

	public FixedRenameContext(SymbolReference reference, Statement stmt, RenameRequest request, SourceContextType symbolType, Formatter formatter)
	{
		super(formatter, reference, request);
		_symbolType = symbolType;
		_statement = stmt;
	}

	@Override
	protected void issueOverflowMessage(RefactoringStatus result)
	{
		int lineNumber = getStartLine();
		// The last-line flag is true here only when the context starts and ends on the same line;
		// right+1 is passed as the bracket end.
		int right = _symbolType.right(lineNumber==getEndLine());
		String line = RefactorMessageHandler.createBracketedLineFromPos(getPrsStream(), lineNumber, _symbolType.left, right+1);
		Object[] bindings = new Object[] {getRenamedString().trim(), _symbolType.left, right, lineNumber, line};
		result.addFatalError(Messages.bind(Messages.Common_FATAL_OVERFLOW, bindings));
	}

	@Override
	protected String getReplaceString(LineSegment line)
	{
		String replace = line.getOutputReplace();
		if (line.getOutputPadding() > 0)
		{
			// if a line segment's replace string got extended, make sure to pad to the beginning of the next segment
			int length = replace.length() + line.getOutputPadding();
			// For replace "ABC" with padding 2 the length is 5, the pattern "%1$-5s" gives "ABC
			// ", left-justified and space-filled.
			replace = String.format("%1$-" + length + "s", replace);
		}
		return replace;
	}
}
