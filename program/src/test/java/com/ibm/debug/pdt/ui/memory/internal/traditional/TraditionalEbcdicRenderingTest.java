package com.ibm.debug.pdt.ui.memory.internal.traditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate;
import org.junit.Test;

/**
 * The rendering type "Traditional (EBCDIC)" is made by the fuller copy of the unified rendering, the
 * one that shows EBCDIC text while no text mode is stored.
 */
public class TraditionalEbcdicRenderingTest
{
	@Test
	public void fullerRenderingServesTheType() throws Exception
	{
		String xml = new String(Files.readAllBytes(Paths.get("../127_traditional/plugin.xml")), StandardCharsets.UTF_8);
		Matcher type = Pattern.compile("<renderingType id=\"([^\"]+)\"\\s+name=\"Traditional \\(EBCDIC\\)\"\\s+class=\"([^\"]+)\"").matcher(xml);
		assertTrue(type.find());
		IMemoryRenderingTypeDelegate delegate = (IMemoryRenderingTypeDelegate) Class.forName(type.group(2)).getDeclaredConstructor().newInstance();
		assertEquals(com.ibm.debug.pdt.ui.memory.traditional.HexCharUnifiedRendering.class, delegate.createRendering(type.group(1)).getClass());
	}
}
