package com.ibm.debug.egl.interpretive.internal.launch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.debug.ui.ILaunchConfigurationTabGroup;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The "EGL Rich Client Program" launch type that 020 registers has a tab group in the launch dialog (without one, New
 * fails with "No tab group defined"): the EGL Program's tabs, whose main tab edits the project and program file that
 * the Debug EGL Rich Client Program action writes.
 */
public class EGLRCPLaunchTabGroupTest
{
	@Test
	public void rcpLaunchTypeHasTheEglProgramTabs() throws Exception
	{
		NodeList groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("../020_internal/plugin.xml"))
				.getElementsByTagName("launchConfigurationTabGroup");
		ILaunchConfigurationTabGroup group = null;
		for (int i = 0; i < groups.getLength(); i++)
		{
			Element element = (Element) groups.item(i);
			if ("com.ibm.debug.egl.interpretive.launch.EGLRCPLaunch".equals(element.getAttribute("type")))
				group = (ILaunchConfigurationTabGroup) Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
		}
		assertNotNull("no tab group for the EGL rich client program launch type", group);
		assertTrue(group instanceof EGLLoadTabGroup);
	}
}
