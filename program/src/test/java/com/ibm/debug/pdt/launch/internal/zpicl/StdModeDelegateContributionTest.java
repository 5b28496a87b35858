package com.ibm.debug.pdt.launch.internal.zpicl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.debug.core.model.ILaunchConfigurationDelegate2;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.debug.daemon.IDaemonSupport;

/**
 * A z/OS Standard Mode session goes to the delegate contributed to 110's zpiclDelegate point (StdModeDelegate fails
 * with CRRDG7828E without one): the incoming session's delegate, which starts the local z/OS engine on the daemon's
 * request and relays the probe's connection to it.
 */
public class StdModeDelegateContributionTest
{
	@Test
	public void standardModeHasTheLocalEngineDelegate() throws Exception
	{
		NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("../110_zpicl/plugin.xml"))
				.getElementsByTagName("extension");
		Object delegate = null;
		for (int i = 0; i < extensions.getLength(); i++)
		{
			Element extension = (Element) extensions.item(i);
			if ("com.ibm.debug.pdt.launch.zpicl.zpiclDelegate".equals(extension.getAttribute("point")))
			{
				Element element = (Element) extension.getElementsByTagName("delegate").item(0);
				Integer.parseInt(element.getAttribute("priority"));
				delegate = Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
			}
		}
		assertNotNull("nothing contributes a standard-mode delegate", delegate);
		assertTrue(delegate instanceof ILaunchConfigurationDelegate2 && delegate instanceof IDaemonSupport);
		assertTrue(delegate instanceof IncomingZPICLLaunchConfigDelegate);
	}
}
