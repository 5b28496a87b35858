/*
 * Builds small map trees from a MemoryMapParent root and FillerMapElement children at one address,
 * then checks the path strings, how groups collapse, zero-length address matching, and whether the
 * exported start tag survives XML escaping. The export tests close the tag by hand and parse it
 * with the JDK DOM parser, so attribute values are compared after unescaping.
 */
package com.ibm.debug.memorymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Rules of the map tree: element paths, group membership and selection matching.
 */
public class MapElementTest
{
	/**
	 * The same address, 0x100, is given to the root and to every element.
	 */
	private static final BigInteger BASE = BigInteger.valueOf(0x100);

	@Test
	public void pathsAreBuiltFromTheRoot()
	{
		MemoryMapParent root = new MemoryMapParent(BASE);
		// The parent passed to each constructor determines the path, and no separate add call is
		// made.
		FillerMapElement a = new FillerMapElement(null, root, "A", null, BASE, new HashSet<String>());
		FillerMapElement b = new FillerMapElement(null, a, "B", null, BASE, new HashSet<String>());

		assertEquals("/", root.getPath());
		assertEquals("/A", a.getPath());
		assertEquals("/A/B", b.getPath());
	}

	@Test
	public void groupAllCoversEveryOtherGroup()
	{
		MemoryMapParent root = new MemoryMapParent(BASE);
		// With ALL among the groups, the other names are dropped and only ALL remains.
		FillerMapElement e = new FillerMapElement(null, root, "A", null, BASE, new HashSet<String>(Arrays.asList("ALL", "g1")));

		assertEquals(Collections.singleton("ALL"), e.getGroups());
	}

	@Test
	public void zeroLengthElementMatchesOnlySelectionsSpanningIt()
	{
		MemoryMapParent root = new MemoryMapParent(BASE);
		FillerMapElement e = new FillerMapElement(null, root, "A", null, BASE, new HashSet<String>());

		// A selection from 0xFC of 8 bytes runs to 0x104 and spans 0x100, so it matches; one
		// starting exactly at 0x100 with 4 bytes does not, and neither does a null selection.
		assertTrue(e.containsAddress(new MemoryMapSelection(null, BASE.subtract(BigInteger.valueOf(4)), 8, false)));
		assertFalse(e.containsAddress(new MemoryMapSelection(null, BASE, 4, false)));
		assertFalse(e.containsAddress(null));
	}

	@Test
	public void exportedDescriptionReadsBackAsWritten() throws Exception
	{
		MemoryMapParent root = new MemoryMapParent(BASE);
		FillerMapElement e = new FillerMapElement(null, root, "A", "a \"b\" & <c>", BASE, new HashSet<String>());

		// getTagForExport yields only the opening FIELD tag, so the test closes it before parsing.
		String xml = e.getTagForExport(false) + "</FIELD>";
		String read = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement().getAttribute("description");
		assertEquals("a \"b\" & <c>", read);
	}

	@Test
	public void exportedGroupAndHeaderReadBackAsWritten() throws Exception
	{
		MemoryMapParent root = new MemoryMapParent(BASE);
		// Both the header and the group name contain characters that must be escaped inside an
		// attribute value.
		FillerMapElement e = new FillerMapElement(null, root, "R&D", null, BASE, new HashSet<String>(Arrays.asList("a \"b\" & <c>")));

		String xml = e.getTagForExport(false) + "</FIELD>";
		org.w3c.dom.Element read = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		assertEquals("a \"b\" & <c>", read.getAttribute("Groups"));
		assertEquals("R&D", read.getAttribute("Header"));
	}
}
