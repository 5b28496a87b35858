package com.ibm.debug.internal.pdt.ui.actions;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Find Function is offered in the Edit menu of the debugger editor that sessions open (103's). */
public class FindFunctionContributionTest
{
	@Test
	public void findFunctionIsInTheEditMenuOfTheSessionsEditor() throws Exception
	{
		String actions = new String(Files.readAllBytes(Paths.get("../006_debug/plugin.xml")), StandardCharsets.UTF_8);
		Matcher contribution = Pattern.compile("<editorContribution [^>]*targetID=\"([^\"]+)\">\\s*<action id=\"com.ibm.debug.pdt.actions.FindFunction\""
				+ " class=\"" + FindFunctionActionDelegate.class.getName().replace(".", "\\.") + "\"[^>]*menubarPath=\"edit/additions\"").matcher(actions);
		assertTrue(contribution.find());
		String editors = new String(Files.readAllBytes(Paths.get("../103_ui/plugin.xml")), StandardCharsets.UTF_8);
		assertTrue(Pattern.compile("id=\"" + Pattern.quote(contribution.group(1)) + "\"[^>]*class=\""
				+ Pattern.quote(com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor.class.getName()) + "\"").matcher(editors).find());
	}
}
