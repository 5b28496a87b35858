/*
 * Saves a map file into a JUnit temporary folder with MemoryMapFileWriter, optionally with one
 * GROUP tag, closes it, and parses it with the JDK DOM parser, so header and group names are
 * compared after unescaping.
 */
package com.ibm.debug.memorymap.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * The saved map file is well-formed XML that reads back as written.
 */
public class MemoryMapFileWriterTest
{
	private static final String ODD = "a \"b\" & <c>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Element save(String header, String group, String encoding) throws Exception
	{
		// The file name is fixed, so save can run only once per test; the temporary folder is
		// fresh for each test.
		File file = folder.newFile("map.xml");
		MemoryMapFileWriter writer = new MemoryMapFileWriter(file, header, null, 16, encoding);
		if (group != null)
			writer.writeGROUPTag(group);
		writer.closeMapFile();
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
	}

	@Test
	public void emptyEncodingSavesTheMap() throws Exception
	{
		// An empty encoding string must still produce a file the parser accepts, with its header
		// intact.
		assertEquals("H", save("H", null, "").getAttribute("Header"));
	}

	@Test
	public void layoutHeaderReadsBackAsWritten() throws Exception
	{
		assertEquals(ODD, save(ODD, null, "UTF-8").getAttribute("Header"));
	}

	@Test
	public void groupNameReadsBackAsWritten() throws Exception
	{
		Element group = (Element) save("H", ODD, "UTF-8").getElementsByTagName("GROUP").item(0);
		assertEquals(ODD, group.getAttribute("Name"));
	}
}
