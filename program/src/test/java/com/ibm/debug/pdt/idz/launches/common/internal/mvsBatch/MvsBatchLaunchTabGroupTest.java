/*
 * Builds the MVS batch launch tab group in run and coverage modes and checks the number and order
 * of its tabs. The common tab needs the debug core's processFactories extension point, so each
 * test first registers that point in the test registry. The point is added only when it is absent,
 * so it is contributed once whichever test runs first.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;
import org.junit.Test;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.pdt.internal.ui.launchconfig.CommandConsoleTab;

/**
 * The tabs of the MVS batch launch: main, debug options and additional JCL tabs first.
 */
public class MvsBatchLaunchTabGroupTest {

	/** The common tab looks for the process factories of the debug core. */
	private static void registerProcessFactories() throws Exception {
		IExtensionRegistry registry = TestRegistry.get();
		// The point is skipped when it already exists, so a second test does not contribute it
		// twice.
		if (registry.getExtensionPoint("org.eclipse.debug.core", "processFactories") == null) {
			String xml = "<plugin><extension-point id=\"processFactories\" name=\"Process Factories\"/></plugin>";
			// The contribution is made under the debug core's own name, with TestRegistry.TOKEN
			// passed as the registry key argument.
			registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
					new RegistryContributor("org.eclipse.debug.core", "org.eclipse.debug.core", null, null), false,
					"org.eclipse.debug.core", null, TestRegistry.TOKEN);
		}
	}

	@Test
	public void runModeTabsStartWithMainDebugOptionsAndAdditionalJCL() throws Exception {
		registerProcessFactories();
		MvsBatchLaunchTabGroup group = new MvsBatchLaunchTabGroup();
		group.createTabs(null, "run");
		ILaunchConfigurationTab[] tabs = group.getTabs();
		// Run mode gives six tabs, and this test fixes only the first three.
		assertEquals(6, tabs.length);
		assertTrue(tabs[0] instanceof MvsBatchLaunchConfigurationTab);
		assertTrue(tabs[1] instanceof MVSBatchDebugOptionsTab);
		assertTrue(tabs[2] instanceof MVSBatchAdditionalJCLOptionsTab);
	}

	/** A code coverage configuration keeps the daemon group's source lookup and debug console tabs. */
	@Test
	public void coverageModeTabsAddTheDaemonGroupsSourceAndConsoleTabs() throws Exception {
		registerProcessFactories();
		MvsBatchLaunchTabGroup group = new MvsBatchLaunchTabGroup();
		group.createTabs(null, "coverage");
		ILaunchConfigurationTab[] tabs = group.getTabs();
		// Coverage mode gives five tabs, with source lookup and the command console at indexes 3
		// and 4.
		assertEquals(5, tabs.length);
		assertTrue(tabs[0] instanceof MvsBatchLaunchConfigurationTab);
		assertTrue(tabs[3] instanceof SourceLookupTab);
		assertTrue(tabs[4] instanceof CommandConsoleTab);
	}
}
