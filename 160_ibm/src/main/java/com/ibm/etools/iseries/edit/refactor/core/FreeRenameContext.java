/*
 * Rename context for free-form source, where renamed text may run from column 8 up to the
 * request's last code column. On overflow it adds a fatal error carrying the renamed text, the
 * start line and a bracketed copy of that line across those columns.
 */
package com.ibm.etools.iseries.edit.refactor.core;

import com.ibm.etools.iseries.edit.refactor.ui.Messages;
import com.ibm.etools.iseries.edit.refactor.ui.RefactorMessageHandler;
import com.ibm.etools.iseries.rpgle.ASTNode;
import com.ibm.etools.iseries.rpgle.Statement;
import com.ibm.etools.iseries.rpgle.SymbolReference;

import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class FreeRenameContext extends RenameContext
{
	protected Statement _statement;
	
	public FreeRenameContext(SymbolReference ref, ASTNode parentNode, Statement stmt, RenameRequest request, SourceContextType type, Formatter formatter)
	{
		super(formatter, ref, request);
		_statement = stmt;
	}
	
	@Override
	public int getLeftSegmentBound()
	{
		return 8;
	}
	
	@Override
	protected void issueOverflowMessage(RefactoringStatus result)
	{
		int lineNumber = getStartLine();
		// The bracket end is one past lastColumnForCode, the right bound inherited from
		// RenameContext.
		String line = RefactorMessageHandler.createBracketedLineFromPos(getPrsStream(), lineNumber, getLeftSegmentBound(), _request.lastColumnForCode + 1);
		Object[] bindings = new Object[] {getRenamedString(), lineNumber, line};
		result.addFatalError(Messages.bind(Messages.Common_OVERFLOW_RESTRICTION, bindings));
	}

}
