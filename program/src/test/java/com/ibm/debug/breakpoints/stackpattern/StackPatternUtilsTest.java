/*
 * Checks that a stack pattern written to XML parses back to the same entries, with the same names,
 * negation and attributes. Each test adds entries with attribute pairs to a root, writes it to a
 * string, and parses the UTF-8 bytes of that string. In the parsed root, index 0 holds the "-- Top
 * --" entry, so the entries a test added start at index 1.
 */
package com.ibm.debug.breakpoints.stackpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.breakpoints.stackpattern.internal.parser.StackPatternEntry;
import com.ibm.debug.breakpoints.stackpattern.internal.parser.StackPatternParser;
import com.ibm.debug.xmlui.api.XUIAttribute;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class StackPatternUtilsTest
{
	/**
	 * Attributes come as name and value pairs; an odd count makes the last read run past the end
	 * of the array.
	 */
	private static StackPatternEntry entry(StackPatternRoot root, String name, String... attrs)
	{
		StackPatternEntry entry = new StackPatternEntry(name, root);
		for (int i = 0; i < attrs.length; i += 2)
		{
			entry.addAttribute(new XUIAttribute(attrs[i], attrs[i + 1]));
		}
		root.addStackPatternEntry(entry);
		return entry;
	}

	private static StackPatternRoot writeAndParse(StackPatternRoot root) throws Exception
	{
		String xml = StackPatternUtils.getStackPatternXMLString(root);
		return new StackPatternParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void patternWrittenToXmlParsesBackToTheSameEntries() throws Exception
	{
		StackPatternRoot root = new StackPatternRoot();
		entry(root, "a.b.C.run()", "package_name", "a.b", "class_name", "C", "method_name", "run");
		entry(root, "*");
		// A negated entry, whose flag must survive the round trip.
		entry(root, "D.go()", "class_name", "D", "method_name", "go").setNegate(true);

		StackPatternRoot parsed = writeAndParse(root);

		// Three added entries plus the leading "-- Top --" entry give 4.
		assertEquals(4, parsed.size());
		assertEquals("-- Top --", parsed.getStackPatternEntry(0).getName());
		StackPatternEntry first = parsed.getStackPatternEntry(1);
		assertEquals("a.b.C.run()", first.getName());
		assertFalse(first.isNegate());
		// The attribute count shows that nothing is added or lost when writing or reading.
		assertEquals(3, first.getAttributes().size());
		assertEquals("a.b", first.getAttributes().getAttributeValue("package_name"));
		assertEquals("run", first.getAttributes().getAttributeValue("method_name"));
		assertTrue(parsed.getStackPatternEntry(2).isSeparator());
		StackPatternEntry last = parsed.getStackPatternEntry(3);
		assertTrue(last.isNegate());
		assertEquals("D", last.getAttributes().getAttributeValue("class_name"));
		assertEquals(2, last.getAttributes().size());
	}

	@Test
	public void constructorEntryWithXmlCharactersReadsBack() throws Exception
	{
		StackPatternRoot root = new StackPatternRoot();
		// The name and method value contain "<" and ">", which the XML must escape for them to
		// parse back.
		entry(root, "a.C.<init>()", "class_name", "C", "method_name", "<init>");

		StackPatternEntry parsed = writeAndParse(root).getStackPatternEntry(1);

		assertEquals("a.C.<init>()", parsed.getName());
		assertEquals("<init>", parsed.getAttributes().getAttributeValue("method_name"));
	}

	@Test
	public void clearedPatternKeepsTheFirstEntryAddedAfterwards() throws Exception
	{
		StackPatternRoot root = new StackPatternRoot();
		entry(root, "a.C.run()", "class_name", "C", "method_name", "run");
		// Clearing drops the first entry, so the entry added next must come back at index 1.
		root.clear();
		entry(root, "D.go()", "class_name", "D", "method_name", "go");

		assertEquals("D.go()", writeAndParse(root).getStackPatternEntry(1).getName());
	}

	@Test
	public void patternWithoutEntriesIsWrittenAsNoPattern()
	{
		// A root with no entries is written as an empty string rather than as an XML document.
		assertEquals("", StackPatternUtils.getStackPatternXMLString(new StackPatternRoot()));
	}
}
