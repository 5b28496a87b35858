package com.ibm.debug.pdt.internal.ui.launchconfig;

import static org.junit.Assert.assertNotNull;

import com.ibm.debug.TestRegistry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The launch dialogs list the Incoming Debug Engine Connection type in each mode that one of its
 * delegates launches: its tab group has tabs in each of them (Run Configurations failed on a mode
 * without tabs).
 */
public class DaemonLaunchConfigurationTabGroupTest
{
	@Test
	public void eachModeOfTheIncomingConnectionTypeHasTabs() throws Exception
	{
		Set<String> modes = new TreeSet<String>();
		for (File part : new File("..").listFiles()) //$NON-NLS-1$
		{
			File pluginXml = new File(part, "plugin.xml"); //$NON-NLS-1$
			if (!pluginXml.isFile())
				continue;
			NodeList delegates = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginXml).getElementsByTagName("launchDelegate"); //$NON-NLS-1$
			for (int i = 0; i < delegates.getLength(); i++)
			{
				Element delegate = (Element) delegates.item(i);
				if (DaemonLaunchConfigurationDelegate.DAEMON_INCOMING_CONFIG_TYPE.equals(delegate.getAttribute("type"))) //$NON-NLS-1$
					for (String mode : delegate.getAttribute("modes").split(",")) //$NON-NLS-1$ //$NON-NLS-2$
						modes.add(mode.trim());
			}
		}
		// the Common tab reads the debug core's process factories
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("org.eclipse.debug.core.processFactories") == null) //$NON-NLS-1$
			registry.addContribution(new ByteArrayInputStream("<plugin><extension-point id=\"processFactories\" name=\"p\"/></plugin>".getBytes()), //$NON-NLS-1$
					new RegistryContributor("org.eclipse.debug.core", "org.eclipse.debug.core", null, null), false, null, null, TestRegistry.TOKEN); //$NON-NLS-1$ //$NON-NLS-2$
		for (String mode : modes)
		{
			DaemonLaunchConfigurationTabGroup group = new DaemonLaunchConfigurationTabGroup();
			group.createTabs(null, mode);
			assertNotNull("no tabs in the mode " + mode, group.getTabs()); //$NON-NLS-1$
		}
	}
}
