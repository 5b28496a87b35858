/*
 * Checks how DaemonLaunchConfigurationDelegate turns an engine's command-line input into startup
 * info and a debug target. The helpers wrap the input strings and an optional socket in
 * OldEngineParameters and let the delegate build PICLAbstractStartupInfo from them. The coverage
 * tests look at the startupKey argument. The last test registers the specialized target provider
 * point and the provider element copied from the launch plug-in's plugin.xml. It then connects a
 * loopback socket pair and asks the delegate for a target with key 41.
 */
package com.ibm.debug.pdt.internal.ui.launchconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.pdt.codecoverage.internal.core.CCDebugTarget;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.OldEngineParameters;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.junit.Test;

/** The newer UI's daemon delegate: which engine connections start a code coverage session. */
public class DaemonLaunchConfigurationDelegateTest
{
	/**
	 * The connection may be null when only the parsed arguments are checked.
	 */
	private static PICLAbstractStartupInfo startupInfo(Socket connection, String... engineInput)
	{
		OldEngineParameters parms = new OldEngineParameters();
		parms.setInfo(engineInput, connection);
		return DaemonLaunchConfigurationDelegate.createPICLStartupInfo(parms);
	}

	private static boolean isCoverage(String... engineInput)
	{
		return startupInfo(null, engineInput).isCodeCoverage();
	}

	@Test
	public void aStartupKeyBeginningWithCCStartsACoverageSession()
	{
		// CC,PROG1 starts with CC and counts as coverage; a key of 12, or no key at all, does not.
		assertTrue(isCoverage("-title=prog1.txt", "-startupKey=CC,PROG1", "/tmp/prog1.txt"));
		assertFalse(isCoverage("-title=prog1.txt", "-startupKey=12", "/tmp/prog1.txt"));
		assertFalse(isCoverage("-title=prog1.txt", "/tmp/prog1.txt"));
	}

	@Test
	public void aBlankProgramNameInTheStartupKeyFallsBackToTheLoadedProgram()
	{
		// In the key 12,  ,x the second comma field is only spaces, so the name falls back to the
		// trailing path /tmp/prog1.txt.
		assertEquals("/tmp/prog1.txt", DaemonLaunchConfigurationDelegate.getProgramName(startupInfo(null, "-startupKey=12,  ,x", "/tmp/prog1.txt")));
	}

	@Test
	public void aCoverageSessionGetsTheCoverageDebugTarget() throws Exception
	{
		// the specialized target point (092) and the coverage launch's provider as 072 registers it
		IExtensionRegistry registry = TestRegistry.get();
		// The shared TestRegistry may already hold the point from an earlier test, so it is added
		// only when missing.
		if (registry.getExtensionPoint("com.ibm.debug.pdt.core.specializedtargetprovider") == null)
		{
			Matcher provider = Pattern.compile("<extension point=\"com.ibm.debug.pdt.core.specializedtargetprovider\">.*?</extension>", Pattern.DOTALL)
					.matcher(new String(Files.readAllBytes(Paths.get("../072_launch/plugin.xml")), StandardCharsets.UTF_8));
			assertTrue(provider.find());
			// The point is declared under the contributor com.ibm.debug.pdt.core, so its full id
			// matches the one looked up above.
			String xml = "<plugin><extension-point id=\"specializedtargetprovider\" name=\"Specialized Debug Target Providers\"/>" + provider.group() + "</plugin>";
			registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
					new RegistryContributor("com.ibm.debug.pdt.core", "com.ibm.debug.pdt.core", null, null), false, "com.ibm.debug.pdt.core", null, TestRegistry.TOKEN);
		}
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket engine = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket accepted = server.accept())
		{
			// The engine end is closed at once; the delegate receives only the accepted socket.
			engine.close();
			IPDTDebugTarget target = DaemonLaunchConfigurationDelegate.createDebugTarget(
					startupInfo(accepted, "-title=prog1.txt", "-startupKey=CC,PROG1", "/tmp/prog1.txt"), null, 41);
			// The target is removed from PDTCorePlugin before the asserts, so a failing assert
			// does not leave it registered.
			PDTCorePlugin.removeDebugTarget(target);
			assertTrue(target instanceof CCDebugTarget);
			// 41 is the key passed to createDebugTarget, so the target keeps the caller's key.
			assertEquals(41, target.getKey());
		}
	}
}
