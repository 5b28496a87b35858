/*
 * Reads the plug-in manifest by a path relative to the working directory, so it passes only when
 * run from a directory whose parent holds 038_debug. It then checks with regular expressions that
 * the find and edit command ids are declared and bound to a key in the rendering's context.
 */
package com.ibm.debug.memorymap;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.junit.Test;

/** The commands whose handlers a memory map rendering sets are declared, with a key in the rendering's context. */
public class MemoryMapCommandsTest
{
	@Test
	public void findAndEditCommandsAreDeclaredAndBoundInTheRenderingContext() throws Exception
	{
		String xml = new String(Files.readAllBytes(Paths.get("../038_debug/plugin.xml")), StandardCharsets.UTF_8);
		for (String id : new String[] { MemoryMapRendering.FIND_COMMAND_ID, MemoryMapRendering.EDIT_COMMAND_ID }) {
			assertTrue(id, Pattern.compile("<command id=\"" + Pattern.quote(id) + "\"").matcher(xml).find());
			// The binding must list sequence, contextId and commandId in that order, with only
			// whitespace allowed before commandId.
			assertTrue(id, Pattern.compile("<key sequence=\"[^\"]+\" contextId=\"" + Pattern.quote(MemoryMapRendering.CONTEXT_ID)
					+ "\"\\s*commandId=\"" + Pattern.quote(id) + "\"").matcher(xml).find());
		}
	}
}
