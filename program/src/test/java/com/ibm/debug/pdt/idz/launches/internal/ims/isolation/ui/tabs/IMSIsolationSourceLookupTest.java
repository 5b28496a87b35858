package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The IMS isolation launch, whose tab group has a Source tab, names the debug engine's source locator and source path
 * computer (without them the tab shows "Launch configuration does not support source lookup"), as the MVS batch one does.
 */
public class IMSIsolationSourceLookupTest
{
	@Test
	public void imsIsolationTypeNamesTheEngineSourceLookup() throws Exception
	{
		Map<String, String> classes = new HashMap<String, String>();
		for (String tag : new String[] { "sourceLocator", "sourcePathComputer" })
		{
			NodeList list = elements("../092_pdt/plugin.xml", tag);
			for (int i = 0; i < list.getLength(); i++)
				classes.put(((Element) list.item(i)).getAttribute("id"), ((Element) list.item(i)).getAttribute("class"));
		}
		NodeList types = elements("../083_ui/plugin.xml", "launchConfigurationType");
		Element type = (Element) types.item(0);
		assertEquals("com.ibm.debug.pdt.idz.launches.ims.isolation.ui.configType", type.getAttribute("id"));
		assertEquals("com.ibm.debug.pdt.core.sourcelocator.PDTSourceLookupDirector",
				Class.forName(classes.get(type.getAttribute("sourceLocatorId"))).getName());
		assertEquals("com.ibm.debug.pdt.core.sourcelocator.PDTSourcePathComputer",
				Class.forName(classes.get(type.getAttribute("sourcePathComputerId"))).getName());
	}

	private static NodeList elements(String path, String tag) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getElementsByTagName(tag);
	}
}
