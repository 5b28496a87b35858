package com.ibm.debug.internal.pdt.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.debug.ui.DebugUITools;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Jump to Location and Monitor Expression... of the debugger editor go to a group of the Run menu that the debug
 * UI declares, beside its other run actions (with the menu bar's "additions" they stood bare on the menu bar).
 */
public class RunMenuEditorActionsTest
{
	@Test
	public void editorRunActionsAreInTheRunMenu() throws Exception
	{
		URL jar = DebugUITools.class.getProtectionDomain().getCodeSource().getLocation();
		Document debugUi;
		try (InputStream in = new URL("jar:" + jar + "!/plugin.xml").openStream()) //$NON-NLS-1$ //$NON-NLS-2$
		{
			debugUi = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		NodeList actions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("../006_debug/plugin.xml")) //$NON-NLS-1$
				.getElementsByTagName("action"); //$NON-NLS-1$
		int found = 0;
		for (int i = 0; i < actions.getLength(); i++)
		{
			Element action = (Element) actions.item(i);
			String type = action.getAttribute("class"); //$NON-NLS-1$
			if (!type.equals(JumpToLocationActionDelegate.class.getName()) && !type.equals(MonitorExpressionActionDelegate.class.getName()))
				continue;
			found++;
			String[] path = action.getAttribute("menubarPath").split("/"); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(action.getAttribute("label"), 2, path.length); //$NON-NLS-1$
			assertTrue(action.getAttribute("label"), declaresGroup(debugUi, path[0], path[1])); //$NON-NLS-1$
		}
		assertEquals(2, found);
	}

	private static boolean declaresGroup(Document plugin, String menuId, String group)
	{
		NodeList menus = plugin.getElementsByTagName("menu"); //$NON-NLS-1$
		for (int i = 0; i < menus.getLength(); i++)
		{
			Element menu = (Element) menus.item(i);
			NodeList items = menu.getElementsByTagName("*"); //$NON-NLS-1$
			for (int j = 0; menuId.equals(menu.getAttribute("id")) && j < items.getLength(); j++) //$NON-NLS-1$
				if (group.equals(((Element) items.item(j)).getAttribute("name"))) //$NON-NLS-1$
					return true;
		}
		return false;
	}
}
