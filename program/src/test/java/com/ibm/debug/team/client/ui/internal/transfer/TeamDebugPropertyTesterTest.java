/*
 * Reads the UI plug-in's plugin.xml and finds the selection type declared for the property
 * tester's class. It then checks that this type accepts both an editor text selection and a
 * structured selection.
 */
package com.ibm.debug.team.client.ui.internal.transfer;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

/** The team debug tester is registered for every selection, so an editor's text selection is tested too. */
public class TeamDebugPropertyTesterTest
{
	@Test
	public void testerTakesTextSelection() throws Exception
	{
		// The path is relative to the working directory, so the test only finds the file when run
		// from a folder beside 149_ui.
		String xml = new String(Files.readAllBytes(Paths.get("../149_ui/plugin.xml")), StandardCharsets.UTF_8);
		// The type attribute must come directly before the class attribute, with only whitespace
		// between them. Group 1 captures the type's class name.
		Matcher type = Pattern.compile("type=\"([^\"]+)\"\\s*class=\"" + TeamDebugPropertyTester.class.getName() + "\"").matcher(xml);
		assertTrue(type.find());
		// isAssignableFrom holds when the declared type is TextSelection itself or one of its
		// supertypes.
		assertTrue(Class.forName(type.group(1)).isAssignableFrom(TextSelection.class));
		assertTrue(Class.forName(type.group(1)).isAssignableFrom(StructuredSelection.class));
	}
}
