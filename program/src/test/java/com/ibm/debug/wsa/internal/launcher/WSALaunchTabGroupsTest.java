package com.ibm.debug.wsa.internal.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;
import org.junit.Test;

import com.ibm.debug.TestRegistry;

/**
 * The Application Server Attach launch is made in the launch dialog with the attach's own main
 * tab (project, host, port, BSF port), then the source lookup and common tabs.
 */
public class WSALaunchTabGroupsTest {

	/** The common tab looks for the process factories of the debug core. */
	private static void registerProcessFactories() throws Exception {
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("org.eclipse.debug.core", "processFactories") == null) {
			String xml = "<plugin><extension-point id=\"processFactories\" name=\"Process Factories\"/></plugin>";
			registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
					new RegistryContributor("org.eclipse.debug.core", "org.eclipse.debug.core", null, null), false,
					"org.eclipse.debug.core", null, TestRegistry.TOKEN);
		}
	}

	@Test
	public void attachTabsAreTheMainTabThenSourceLookupAndCommon() throws Exception {
		registerProcessFactories();
		WSAAttachTabGroup group = new WSAAttachTabGroup();
		group.createTabs(null, "debug");
		ILaunchConfigurationTab[] tabs = group.getTabs();
		assertEquals(3, tabs.length);
		assertTrue(tabs[0] instanceof WSAAttachMainTab);
		assertTrue(tabs[1] instanceof SourceLookupTab);
		assertTrue(tabs[2] instanceof CommonTab);
	}
}
