/*
 * Builds a fixed-form rename context by hand from a one-token parse stream and a D specification
 * statement. It checks that a new name is accepted and written within the name columns only when
 * it fits them. contextFor wires the pieces together, and each test validates before any edit is
 * made.
 */
package com.ibm.etools.iseries.edit.refactor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.rpgle.DeclStatement;
import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.parser.RpgPrsStream;
import com.ibm.etools.iseries.rpgle.parser.RpgToken;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.Document;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.junit.Test;

/**
 * Renaming a name of a fixed-form specification keeps it within its columns (7 to 21 for the
 * name of a D specification) and keeps the columns after it in place.
 */
public class FixedRenameContextTest
{
	private static final String SOURCE =
		"     D NAME            S             10A\n" + //$NON-NLS-1$
		"     C                   EVAL      NAME = 'X'\n"; //$NON-NLS-1$

	private FixedRenameContext contextFor(String newName)
	{
		RpgPrsStream stream = new RpgPrsStream(SOURCE);
		RpgToken name = new RpgToken(stream, 7, 10);
		stream.addToken(name);
		DeclStatement stmt = new DeclStatement(name, name, name);
		// The name columns are 7 to 21, as in the class comment, and the same object goes to both
		// the context and its keyword formatter so both measure one span.
		SourceContextType nameColumns = new SourceContextType(7, 21, 21);
		RenameRequest request = new RenameRequest();
		request.oldName = "NAME"; //$NON-NLS-1$
		request.newName = newName;
		return new FixedRenameContext(new SymbolReference(name, name, name), stmt, request, nameColumns,
			new KeywordFormatter(stmt, nameColumns));
	}

	@Test
	public void longerNameFitsTheNameColumns() throws Exception
	{
		FixedRenameContext context = contextFor("LONGERNAME"); //$NON-NLS-1$
		RefactoringStatus status = new RefactoringStatus();
		assertTrue(context.validate(status));
		Document document = new Document(SOURCE);
		context.createEdit(new NullProgressMonitor()).apply(document);
		// LONGERNAME has 10 characters and replaces NAME plus six of its twelve padding blanks, so
		// S stays in its column. getLineLength counts the line delimiter, hence the minus one.
		assertEquals("     D LONGERNAME      S             10A", document.get(0, document.getLineLength(0) - 1)); //$NON-NLS-1$
	}

	@Test
	public void nameLongerThanTheColumnsIsRefused()
	{
		// MUCHTOOLONGNAME1 has 16 characters, one more than the 15 columns from 7 to 21, so
		// validate returns false and puts a fatal error in the status.
		FixedRenameContext context = contextFor("MUCHTOOLONGNAME1"); //$NON-NLS-1$
		RefactoringStatus status = new RefactoringStatus();
		assertFalse(context.validate(status));
		assertTrue(status.hasFatalError());
	}
}
