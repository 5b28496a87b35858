/*
 * Reads ../038_debug/plugin.xml from the working directory and checks by regular expression that
 * the rendering's context id is the context directly inside an org.eclipse.ui.contexts extension.
 */
package com.ibm.debug.memorymap;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.junit.Test;

/** The context a memory map rendering activates is one its plug-in defines. */
public class MemoryMapContextTest
{
	@Test
	public void renderingContextIsDefined() throws Exception
	{
		String xml = new String(Files.readAllBytes(Paths.get("../038_debug/plugin.xml")), StandardCharsets.UTF_8);
		assertTrue(Pattern.compile("<extension point=\"org.eclipse.ui.contexts\">\\s*<context id=\"" + Pattern.quote(MemoryMapRendering.CONTEXT_ID) + "\"")
				.matcher(xml).find());
	}
}
