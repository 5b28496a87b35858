package com.ibm.etools.iseries.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;

import com.ibm.lpex.core.LpexView;

/**
 * The syntax check of ILE RPG source while it is edited: a fixed-form line of an unknown specification is wrong;
 * fully free source is not checked by columns.
 */
public class ISeriesEditorRPGILEParserTest
{
	private static ISeriesEditorRPGILEParser parse(String source)
	{
		LpexView view = new LpexView(false);
		view.load(new StringReader(source));
		return new ISeriesEditorRPGILEParser(view);
	}

	@Test
	public void wrongSpecificationIsASyntaxError()
	{
		ISeriesEditorRPGILEParser parser = parse("     D COUNT           S             10I 0\n     X   bad spec\n     C                   RETURN\n"); //$NON-NLS-1$
		assertNull(parser.getSyntaxError(1));
		assertEquals("The specification type X is not valid.", parser.getSyntaxError(2)); //$NON-NLS-1$
		// while a rename runs, no check is made
		parser._syntaxChecker = null;
		assertNull(parser.getSyntaxError(2));

		assertNull(parse("**FREE\ntotals = total;\n").getSyntaxError(2)); //$NON-NLS-1$
	}
}
