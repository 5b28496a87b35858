package com.ibm.debug.internal.pdt.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Find Function is offered in the Debug menu of the debugger editor that sessions open (103's), which the IDE and
 * the standalone debugger (no Edit menu) both show.
 */
public class FindFunctionContributionTest
{
	@Test
	public void findFunctionIsInTheDebugMenuOfTheSessionsEditor() throws Exception
	{
		NodeList actions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("../006_debug/plugin.xml")) //$NON-NLS-1$
				.getElementsByTagName("action"); //$NON-NLS-1$
		Element findFunction = null;
		for (int i = 0; i < actions.getLength(); i++)
			if (FindFunctionActionDelegate.class.getName().equals(((Element) actions.item(i)).getAttribute("class"))) //$NON-NLS-1$
				findFunction = (Element) actions.item(i);
		String editor = ((Element) findFunction.getParentNode()).getAttribute("targetID"); //$NON-NLS-1$
		assertEquals("com.ibm.debug.pdt.ui.debugMenu/group", findFunction.getAttribute("menubarPath")); //$NON-NLS-1$ //$NON-NLS-2$
		String editors = new String(Files.readAllBytes(new File("../103_ui/plugin.xml").toPath()), StandardCharsets.UTF_8); //$NON-NLS-1$
		assertTrue(Pattern.compile("id=\"" + Pattern.quote(editor) + "\"[^>]*class=\"" //$NON-NLS-1$ //$NON-NLS-2$
				+ Pattern.quote(com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor.class.getName()) + "\"").matcher(editors).find()); //$NON-NLS-1$
		assertTrue(Pattern.compile("targetID=\"" + Pattern.quote(editor) + "\">\\s*<menu id=\"com.ibm.debug.pdt.ui.debugMenu\"").matcher(editors).find()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
