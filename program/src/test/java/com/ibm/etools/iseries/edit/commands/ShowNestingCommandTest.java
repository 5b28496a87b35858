/*
 * Checks how the "nesting" command handles its parameters, and how the ILE RPG parser matches
 * block openers to closers and lists the nested block extents that the nesting display draws. The
 * parser test loads a small fully free source into a view and traces block keywords by element and
 * column.
 */
package com.ibm.etools.iseries.edit.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;

import org.junit.Test;

import com.ibm.etools.iseries.parsers.ISeriesEditorRPGILEParser;
import com.ibm.etools.iseries.parsers.RPGBlock;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

/**
 * The "nesting" command's parameters, and the RPG blocks that the nesting display draws.
 */
public class ShowNestingCommandTest
{
	@Test
	public void parameters()
	{
		LpexView view = new LpexView(false);
		ShowNestingCommand command = new ShowNestingCommand();
		// Blanks around the parameter are ignored. "?" shows the syntax message and still counts
		// as success.
		assertTrue(command.doCommand(view, " ? ")); //$NON-NLS-1$
		assertEquals("Syntax: nesting [on | off]", view.query("messageText")); //$NON-NLS-1$ //$NON-NLS-2$
		// An unknown parameter fails, and the message names the parameter.
		assertFalse(command.doCommand(view, "sideways")); //$NON-NLS-1$
		assertEquals("sideways is not a valid parameter for the \"nesting\" command.", view.query("messageText")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(command.doCommand(view, "off")); //$NON-NLS-1$
		// After "off", the shared static map holds no Nester for this view.
		assertNull(Nester._nesters.get(view));
		// "on" with no view still returns true.
		assertTrue(command.doCommand(null, "on")); //$NON-NLS-1$
	}

	@Test
	public void rpgBlocksAndMatches()
	{
		LpexView view = new LpexView(false);
		// Elements 1 to 9 are: **FREE, dcl-proc, if, dow, b += 1, enddo, endif, select, end-proc.
		// SELECT has no ENDSL.
		view.load(new StringReader(String.join("\n", //$NON-NLS-1$
			"**FREE", //$NON-NLS-1$
			"dcl-proc main;", //$NON-NLS-1$
			"  if a = 1;", //$NON-NLS-1$
			"    dow b < 3;", //$NON-NLS-1$
			"      b += 1;", //$NON-NLS-1$
			"    enddo;", //$NON-NLS-1$
			"  endif;", //$NON-NLS-1$
			"  select;", //$NON-NLS-1$
			"end-proc;", //$NON-NLS-1$
			""))); //$NON-NLS-1$
		ISeriesEditorRPGILEParser parser = new ISeriesEditorRPGILEParser(view);

		// Element 3, column 3 is the "i" of IF. Its match is ENDIF at element 7, column 3, found
		// by searching forward.
		LpexDocumentLocation match = parser.match(new LpexDocumentLocation(3, 3));
		assertEquals("7 3", match.toString()); //$NON-NLS-1$
		assertTrue(parser.isSearchingForward());
		// From ENDDO at element 6, column 5, the search runs backward to DOW at element 4, column
		// 5.
		assertEquals("4 5", parser.match(new LpexDocumentLocation(6, 5)).toString()); //$NON-NLS-1$
		assertFalse(parser.isSearchingForward());
		// Element 5 holds no block keyword, so there is nothing to match.
		assertNull(parser.match(new LpexDocumentLocation(5, 1)));

		ArrayList<RPGBlock> blocks = new ArrayList<RPGBlock>();
		// The first block's values show a range of elements 2 to 9 starting at level 0. The
		// procedure, IF and DOW each add one level.
		parser.getNestedBlockExtents(blocks, 2, 9, 0);
		assertEquals(4, blocks.size());
		assertBlock(blocks.get(0), 2, 9, 0, false);
		assertBlock(blocks.get(1), 3, 7, 1, false);
		assertBlock(blocks.get(2), 4, 6, 2, false);
		// The unclosed SELECT still counts as a level-1 block, with end 0 and bad set to true.
		assertBlock(blocks.get(3), 8, 0, 1, true); // SELECT without ENDSL
		assertTrue(parser.getElementLineClasses().isProcedureBeginEnd(9));
		assertTrue(parser.getElementLineClasses().isFullyFree(5));
	}

	/**
	 * Compares the block's public fields directly.
	 */
	private static void assertBlock(RPGBlock block, int start, int end, int level, boolean bad)
	{
		assertEquals(start, block.startElem);
		assertEquals(end, block.endElem);
		assertEquals(level, block.nestLevel);
		assertEquals(bad, block.bad);
	}
}
