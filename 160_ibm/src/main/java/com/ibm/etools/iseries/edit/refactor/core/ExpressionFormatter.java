/*
 * Formatter for expression contexts: hands the statement and context type to the base class and
 * reports zero as the natural line-break offset.
 */
package com.ibm.etools.iseries.edit.refactor.core;

import com.ibm.etools.iseries.rpgle.ASTNode;
import com.ibm.etools.iseries.rpgle.Statement;

public class ExpressionFormatter extends Formatter
{

	public ExpressionFormatter(ASTNode parent, Statement stmt, SourceContextType type) { super(stmt, type);
	}

	@Override
	int getNaturalLineBreakOffset(int endOfLineOffset)
	{
		return 0;
	}

}
