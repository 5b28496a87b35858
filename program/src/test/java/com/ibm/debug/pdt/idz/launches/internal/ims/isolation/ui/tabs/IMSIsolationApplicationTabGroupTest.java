/*
 * Checks that the IMS isolation tab group, created for debug mode, builds eight tabs whose first
 * four are the transaction, resources, STEPLIB and debug options tabs, and that it keeps the mode
 * it was given. Before the tabs are created, the process factories extension point has to be
 * present in the shared test registry.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.junit.Test;

import com.ibm.debug.TestRegistry;

import com.ibm.ftt.debug.ui.tabs.DebugOptionsTab;

/**
 * The tabs of the IMS isolation launch, in their order: transactions, remote profile, STEPLIB and
 * debug options before the common ones.
 */
public class IMSIsolationApplicationTabGroupTest {

	/** The common tab looks for the process factories of the debug core. */
	private static void registerProcessFactories() throws Exception {
		// The registry is shared, so the point is contributed only when it is missing; a repeated
		// run would otherwise add it twice.
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("org.eclipse.debug.core", "processFactories") == null) {
			String xml = "<plugin><extension-point id=\"processFactories\" name=\"Process Factories\"/></plugin>";
			registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
					new RegistryContributor("org.eclipse.debug.core", "org.eclipse.debug.core", null, null), false,
					"org.eclipse.debug.core", null, TestRegistry.TOKEN);
		}
	}

	@Test
	public void tabsComeInOrderForTheLaunchMode() throws Exception {
		registerProcessFactories();
		IMSIsolationApplicationTabGroup group = new IMSIsolationApplicationTabGroup();
		// No dialog is passed; only the mode matters here.
		group.createTabs(null, "debug");
		ILaunchConfigurationTab[] tabs = group.getTabs();
		// Eight tabs in all, but only the first four are checked by type.
		assertEquals(8, tabs.length);
		assertTrue(tabs[0] instanceof IMSTransactionTab);
		assertTrue(tabs[1] instanceof IMSResourcesTab);
		assertTrue(tabs[2] instanceof IMSStepLibTab);
		assertTrue(tabs[3] instanceof DebugOptionsTab);
		assertEquals("debug", group.getMode());
	}
}
