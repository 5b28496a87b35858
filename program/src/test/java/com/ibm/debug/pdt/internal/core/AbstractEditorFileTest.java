package com.ibm.debug.pdt.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.debug.pdt.internal.core.model.Location;

import org.junit.Test;

/**
 * Find text in the source shown by the debugger editor (AbstractEditorFile.findString): the
 * search starts at the cursor, goes to the end of the loaded lines and round to the cursor again.
 */
public class AbstractEditorFileTest
{
	/** Source lines 10 to 13 loaded in the buffer */
	private static class LoadedLines extends AbstractEditorFile
	{
		private final String[] fLines = { "move a to b", "display total", "add b to total", "stop run" };

		LoadedLines()
		{
			super(null);
			fBufferStartLine = 10;
			fBufferEndLine = 13;
		}

		public boolean isFileLocal()
		{
			return true;
		}

		void loadFile()
		{
		}

		String getSourceLine(int lineNumber)
		{
			return fLines[lineNumber - 10];
		}
	}

	private static void assertFound(int line, int column, Location location)
	{
		assertEquals(line, location.getLineNumber());
		assertEquals(column, location.getColumnNumber());
	}

	@Test
	public void findsTheNextOccurrenceFromTheCursor()
	{
		// from the start of line 12, the next "total" is on line 12 itself
		assertFound(12, 10, new LoadedLines().findString("total", 12, 1, true));
		// from the middle of line 11, the match at column 9 of line 11 is still ahead
		assertFound(11, 9, new LoadedLines().findString("total", 11, 5, true));
	}

	@Test
	public void wrapsRoundToTheLinesBeforeTheCursor()
	{
		assertFound(10, 1, new LoadedLines().findString("move", 12, 1, true));
		// the part of the starting line before the cursor is searched last
		assertFound(12, 1, new LoadedLines().findString("add", 12, 3, true));
	}

	@Test
	public void caseSensitivityIsHonoured()
	{
		assertNull(new LoadedLines().findString("STOP", 10, 1, true));
		assertFound(13, 1, new LoadedLines().findString("STOP", 10, 1, false));
	}

	@Test
	public void missingTextOrNothingLoadedFindsNothing()
	{
		assertNull(new LoadedLines().findString("perform", 10, 1, false));
		LoadedLines empty = new LoadedLines();
		empty.close();
		assertNull(empty.findString("move", 10, 1, false));
	}
}
