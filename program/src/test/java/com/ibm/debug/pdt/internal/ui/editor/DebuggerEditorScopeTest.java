package com.ibm.debug.pdt.internal.ui.editor;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.junit.Test;

/** The key binding scope of the debugger editor is a context of its plug-in, under the text editor's. */
public class DebuggerEditorScopeTest
{
	@Test
	public void editorScopeIsDefined() throws Exception
	{
		String xml = new String(Files.readAllBytes(Paths.get("../103_ui/plugin.xml")), StandardCharsets.UTF_8);
		assertTrue(Pattern.compile("<extension point=\"org.eclipse.ui.contexts\">\\s*<context id=\"com.ibm.debug.pdt.ui.debuggerEditorScope\""
				+ "[^>]*parentId=\"org.eclipse.ui.textEditorScope\"").matcher(xml).find());
	}
}
