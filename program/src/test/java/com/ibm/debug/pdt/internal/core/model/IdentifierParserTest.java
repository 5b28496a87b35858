/*
 * Checks the per-language identifier parsers: findIdentifier returns the identifier text around a
 * cursor offset, and identifierInString returns its start and end offsets, or { -1, -1 } when the
 * cursor is on no identifier and null past the line end. doLanguageSpecifics and updateExpression
 * turn the found text into an expression, and the RPG parsers report through isIndicator whether
 * the last match lay in an indicator column.
 */
package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Picking the identifier under the cursor from a source line, per language. */
public class IdentifierParserTest
{
	/**
	 * Offsets identifierInString returns when the cursor is on no identifier.
	 */
	private static final int[] NONE = { -1, -1 };

	@Test
	public void cppKeepsMemberAccessAndScopeButNotOperators()
	{
		IdentifierParserForCPP parser = new IdentifierParserForCPP();
		String line = "  total = obj.member + ns::count;";
		// A cursor two characters into member still gives the whole qualified name obj.member.
		assertEquals("obj.member", parser.findIdentifier(line, line.indexOf("member") + 2));
		assertEquals("ns::count", parser.findIdentifier(line, line.indexOf("count")));
		String cond = "r = a ? b:c;";
		assertEquals("c", parser.findIdentifier(cond, cond.indexOf('c')));
		assertArrayEquals(NONE, parser.identifierInString(line, line.indexOf('+')));
		assertNull(parser.identifierInString(line, line.length()));
	}

	@Test
	public void prefixAreaHoldsNoIdentifier()
	{
		IdentifierParserForCPP parser = new IdentifierParserForCPP();
		// With a six-column prefix, offset 2 lies inside the sequence number 00012, so no
		// identifier is found there.
		parser.setPrefixLength(6);
		String line = "00012 int count;";
		assertArrayEquals(NONE, parser.identifierInString(line, 2));
		assertEquals("count", parser.findIdentifier(line, line.indexOf("count")));
	}

	@Test
	public void cobolReadsCodeColumnsOnlyAndAddsQualification()
	{
		IdentifierParserForCobol parser = new IdentifierParserForCobol();
		String line = "000100     MOVE WS-TOTAL OF WS-REC TO OUT-X.";
		int at = line.indexOf("TOTAL");
		assertEquals("WS-TOTAL", parser.findIdentifier(line, at));
		assertArrayEquals(NONE, parser.identifierInString(line, 2)); // sequence area
		// doLanguageSpecifics appends the OF qualifier that follows the name; OUT-X has none and
		// stays as it is.
		assertEquals("WS-TOTAL OF WS-REC", parser.doLanguageSpecifics("WS-TOTAL", line, at));
		assertEquals("OUT-X", parser.doLanguageSpecifics("OUT-X", line, line.indexOf("OUT-X")));
		// A star in column 7 marks a comment line, so its words give no identifier.
		String comment = "000200*    MOVE A TO B.";
		assertArrayEquals(NONE, parser.identifierInString(comment, comment.indexOf('A')));
	}

	@Test
	public void rpgIndicatorColumnsGiveIndicators()
	{
		IdentifierParserForRPG parser = new IdentifierParserForRPG(true);
		String line = "     C  N01          EVAL      TOTAL = 1";
		// Offset 9 falls on 01 of N01, at offsets 9 to 10, and sets isIndicator, so
		// updateExpression prefixes *IN.
		assertArrayEquals(new int[] { 9, 10 }, parser.identifierInString(line, 9));
		assertTrue(parser.isIndicator());
		assertEquals("*IN01", parser.updateExpression("01", parser.isIndicator()));

		assertEquals("TOTAL", parser.findIdentifier(line, line.indexOf("TOTAL") + 1));
		// Finding an ordinary name clears the indicator flag again.
		assertFalse(parser.isIndicator());
		assertEquals("TOTAL", parser.updateExpression("TOTAL", false));
	}

	@Test
	public void rpgResultingIndicatorsAreFoundOneByOne()
	{
		IdentifierParserForRPG parser = new IdentifierParserForRPG(true);
		// resulting indicators 20, 30 and 40 in columns 71-72, 73-74 and 75-76
		String line = String.format("%-70s%s", "     C     FLD1          COMP      FLD2", "203040"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The indicators take offsets 70 to 75, so offset 73 is in the second pair, 30, at offsets
		// 72 and 73.
		assertArrayEquals(new int[] { 72, 73 }, parser.identifierInString(line, 73));
		assertTrue(parser.isIndicator());
	}

	@Test
	public void rpgSpecialNamesKeepTheirStar()
	{
		IdentifierParserForRPG parser = new IdentifierParserForRPG(true);
		String line = "        *INLR = *ON;";
		// The star before INLR is kept, while in a*b it is an operator and only b is returned.
		assertEquals("*INLR", parser.findIdentifier(line, line.indexOf("LR")));
		String product = "        x = a*b;";
		assertEquals("b", parser.findIdentifier(product, product.indexOf('b')));
	}

	@Test
	public void opmRpgHasItsOwnIndicatorColumns()
	{
		IdentifierParserForOPMRPG parser = new IdentifierParserForOPMRPG(true);
		String line = "     C           N02 N03 FLD1      ADD  FLD2      FLD3";
		// columns 12-14 hold the second conditioning indicator in OPM RPG
		String opm = "     C   01 N02    FLD1      ADD  FLD2      FLD3";
		// Offset 13, inside the N02 field, yields start 12 and end 13 and sets the indicator flag.
		assertArrayEquals(new int[] { 12, 13 }, parser.identifierInString(opm, 13));
		assertTrue(parser.isIndicator());
		assertEquals("FLD1", parser.findIdentifier(line, line.indexOf("FLD1")));
	}

	@Test
	public void clVariablesKeepTheirAmpersand()
	{
		IdentifierParserForCL400 parser = new IdentifierParserForCL400();
		String line = "             CHGVAR     VAR(&count) VALUE(1)";
		assertEquals("&count", parser.findIdentifier(line, line.indexOf("count")));
		// The CL variable is upper-cased with its ampersand kept, so &count becomes &COUNT.
		assertEquals("&COUNT", parser.doLanguageSpecifics("&count", line, 0));
	}
}
