package com.ibm.debug.idebug.platform.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.idebug.platform.PlatformConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The standalone debugger's File > New lists the launch types contributed to its launchConfigurations
 * point (the Saved menu and Delete Launch Configurations... list their configurations), and each opens
 * in the launch dialog of the group its actions name: a registered type with a delegate in that group's mode.
 */
public class StandaloneLaunchTypesTest
{
	@Test
	public void launchTypesOfTheFileMenuOpenInItsLaunchGroup() throws Exception
	{
		List<String> types = new ArrayList<String>();
		for (Element extension : elements("../026_pdt/plugin.xml", "extension")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			if (PlatformConstants.LAUNCH_CONFIGURATIONS.ID.equals(extension.getAttribute("point"))) //$NON-NLS-1$
			{
				NodeList children = extension.getElementsByTagName("*"); //$NON-NLS-1$
				for (int i = 0; i < children.getLength(); i++)
					types.add(((Element) children.item(i)).getAttribute(PlatformConstants.LAUNCH_CONFIGURATIONS.TYPE));
			}
		}
		assertFalse("no launch type for the File menu", types.isEmpty()); //$NON-NLS-1$

		String mode = null;
		for (Element group : elements("../028_platform/plugin.xml", "launchGroup")) //$NON-NLS-1$ //$NON-NLS-2$
			if (PlatformConstants.ID_LAUNCHGROUP_IDEBUG.equals(group.getAttribute("id"))) //$NON-NLS-1$
				mode = group.getAttribute("mode"); //$NON-NLS-1$
		assertNotNull("the launch dialog's group is not declared", mode); //$NON-NLS-1$

		for (String type : types)
		{
			boolean registered = false, delegated = false;
			for (Element element : elements("../103_ui/plugin.xml", "launchConfigurationType")) //$NON-NLS-1$ //$NON-NLS-2$
				registered |= type.equals(element.getAttribute("id")); //$NON-NLS-1$
			for (Element element : elements("../103_ui/plugin.xml", "launchDelegate")) //$NON-NLS-1$ //$NON-NLS-2$
				delegated |= type.equals(element.getAttribute("type")) && element.getAttribute("modes").contains(mode); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(type, registered && delegated);
		}
	}

	private static List<Element> elements(String path, String tag) throws Exception
	{
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getElementsByTagName(tag);
		List<Element> result = new ArrayList<Element>();
		for (int i = 0; i < list.getLength(); i++)
			result.add((Element) list.item(i));
		return result;
	}
}
