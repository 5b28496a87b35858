/*
 * Parses RPG source with RPGParseController and drives the rename action and RpgleRenameProcessor
 * over the result. The tests cover which offsets may start a rename, and the edits the processor
 * makes in free-form, fixed-form and sequence-numbered source. Each processor test runs the
 * condition checks first. It then applies the change's root edit to a JFace Document and compares
 * the whole text.
 */
package com.ibm.etools.iseries.edit.refactor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.Document;
import org.eclipse.ltk.core.refactoring.TextChange;
import org.junit.Test;

import com.ibm.etools.iseries.edit.refactor.core.RenameRequest;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;

/**
 * Renaming in ILE RPG source: where a rename is offered, and the change it makes.
 */
public class RenameActionTest
{
	/**
	 * total and totals share a prefix, so the expected text shows that only whole names are
	 * renamed, and the SQL line has a cursor name that must stay as it is.
	 */
	private static final String SOURCE = String.join("\n", //$NON-NLS-1$
		"**FREE", //$NON-NLS-1$
		"dcl-s total packed(9:2);", //$NON-NLS-1$
		"dcl-s totals packed(9:2);", //$NON-NLS-1$
		"exec sql declare c1 cursor for select x from t;", //$NON-NLS-1$
		"total = total + 1;", //$NON-NLS-1$
		"totals = total;", //$NON-NLS-1$
		""); //$NON-NLS-1$

	/**
	 * Each call builds a new controller, so no two processors share a parse.
	 */
	private static RPGParseController parse(String source)
	{
		RPGParseController controller = new RPGParseController();
		controller.parse(source, null);
		return controller;
	}

	@Test
	public void renameIsOfferedOnDeclaredNamesOnly()
	{
		RPGParseController controller = parse(SOURCE);
		// The offsets land inside the name, +2 and +3 past its start, so a caret anywhere in the
		// word is enough.
		assertTrue(RenameAction.checkSelectionValid(controller, SOURCE.indexOf("total packed") + 2)); // the declaration //$NON-NLS-1$
		assertTrue(RenameAction.checkSelectionValid(controller, SOURCE.indexOf("= total") + 3)); // a reference //$NON-NLS-1$
		assertFalse(RenameAction.checkSelectionValid(controller, SOURCE.indexOf("c1 cursor"))); // SQL is not renamed //$NON-NLS-1$
		// A type keyword is not a declared name, and with no parse at all no rename is offered.
		assertFalse(RenameAction.checkSelectionValid(controller, SOURCE.indexOf("packed"))); //$NON-NLS-1$
		assertFalse(RenameAction.checkSelectionValid(null, 0));
	}

	@Test
	public void renameChangesTheDeclarationAndItsReferences() throws Exception
	{
		Document document = new Document(SOURCE);
		RenameRequest request = new RenameRequest();
		// The rename starts from a reference on the fifth line, and checkInitialConditions fills
		// oldName from the name found there.
		request.startOffset = SOURCE.indexOf("total + 1"); //$NON-NLS-1$
		request.newName = "grandTotal"; //$NON-NLS-1$
		RpgleRenameProcessor processor = new RpgleRenameProcessor(request, document, parse(SOURCE));
		assertTrue(processor.checkInitialConditions(new NullProgressMonitor()).isOK());
		assertEquals("total", request.oldName); //$NON-NLS-1$
		// the change's edits, applied as the refactoring applies them to the editor's document
		((TextChange)processor.createChange(new NullProgressMonitor())).getEdit().apply(document);
		// The declaration and every reference of total change, while totals and the SQL line keep
		// their text.
		assertEquals(String.join("\n", //$NON-NLS-1$
			"**FREE", //$NON-NLS-1$
			"dcl-s grandTotal packed(9:2);", //$NON-NLS-1$
			"dcl-s totals packed(9:2);", //$NON-NLS-1$
			"exec sql declare c1 cursor for select x from t;", //$NON-NLS-1$
			"grandTotal = grandTotal + 1;", //$NON-NLS-1$
			"totals = grandTotal;", //$NON-NLS-1$
			""), document.get()); //$NON-NLS-1$

		// When the start is on packed, which is no declared name, the initial conditions are not
		// OK.
		request.startOffset = SOURCE.indexOf("packed"); //$NON-NLS-1$
		assertFalse(new RpgleRenameProcessor(request, document, parse(SOURCE)).checkInitialConditions(new NullProgressMonitor()).isOK());
	}

	@Test
	public void renameInFixedFormKeepsTheColumns() throws Exception
	{
		String source = String.join("\n", //$NON-NLS-1$
			"     D COUNT           S             10I 0", //$NON-NLS-1$
			"     D LIMIT           S                   LIKE(COUNT)", //$NON-NLS-1$
			"     C                   EVAL      COUNT = COUNT + 1", //$NON-NLS-1$
			"     C     COUNT         ADD       1             COUNT", //$NON-NLS-1$
			""); //$NON-NLS-1$
		Document document = new Document(source);
		RenameRequest request = new RenameRequest();
		// indexOf finds COUNT in the first D specification, and the LIKE keyword and both uses in
		// the last C specification refer to it.
		request.startOffset = source.indexOf("COUNT"); //$NON-NLS-1$
		request.newName = "COUNTER"; //$NON-NLS-1$
		RpgleRenameProcessor processor = new RpgleRenameProcessor(request, document, parse(source));
		assertTrue(processor.checkInitialConditions(new NullProgressMonitor()).isOK());
		// COUNTER has seven characters and fits its fixed columns, so the final check passes. The
		// last assertion shows this check is where a name that is too long gets refused.
		assertTrue(processor.checkFinalConditions(new NullProgressMonitor(), null).isOK());
		((TextChange)processor.createChange(new NullProgressMonitor())).getEdit().apply(document);
		// Each COUNT grows by two characters and the padding after the name field shrinks by two,
		// so S and ADD stay in their columns, while the EVAL line simply grows.
		assertEquals(String.join("\n", //$NON-NLS-1$
			"     D COUNTER         S             10I 0", //$NON-NLS-1$
			"     D LIMIT           S                   LIKE(COUNTER)", //$NON-NLS-1$
			"     C                   EVAL      COUNTER = COUNTER + 1", //$NON-NLS-1$
			"     C     COUNTER       ADD       1             COUNTER", //$NON-NLS-1$
			""), document.get()); //$NON-NLS-1$

		// a name longer than its field's columns is refused
		request.newName = "COUNTER_OF_LINES"; //$NON-NLS-1$
		// The same processor is checked again after newName changes, so the check reads the
		// request's current name.
		assertTrue(processor.checkFinalConditions(new NullProgressMonitor(), null).hasFatalError());
	}

	@Test
	public void shorterNameInFixedFormWithSequenceNumbersIsPadded() throws Exception
	{
		String source = String.join("\n", //$NON-NLS-1$
			"000100261217     D COUNTER         S             10I 0", //$NON-NLS-1$
			"000200261217     C                   ADD       1             COUNTER", //$NON-NLS-1$
			""); //$NON-NLS-1$
		Document document = new Document(source);
		// The request is told through its initializer, and the controller before parse is called,
		// that each line starts with the 12-character sequence area.
		RenameRequest request = new RenameRequest()
		{
			{
				setHasSequenceNumbers(true);
			}
		};
		request.startOffset = source.indexOf("COUNTER"); //$NON-NLS-1$
		request.newName = "N"; //$NON-NLS-1$
		RPGParseController controller = new RPGParseController();
		controller.setHasSequenceNumbers(true);
		controller.parse(source, null);
		RpgleRenameProcessor processor = new RpgleRenameProcessor(request, document, controller);
		assertTrue(processor.checkInitialConditions(new NullProgressMonitor()).isOK());
		((TextChange)processor.createChange(new NullProgressMonitor())).getEdit().apply(document);
		// A shorter name is padded with blanks to the old name's length: N plus six blanks in the
		// result field. On the D line the padding before S grows, so every later column keeps its
		// place.
		assertEquals(String.join("\n", //$NON-NLS-1$
			"000100261217     D N               S             10I 0", //$NON-NLS-1$
			"000200261217     C                   ADD       1             N      ", //$NON-NLS-1$
			""), document.get()); //$NON-NLS-1$
	}
}
