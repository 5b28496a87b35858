/*
 * Builds an in-memory extension registry holding the zpiclDelegate point, then calls
 * StdModeDelegate first with no contribution and then with two recording contributions. Each
 * Recorder writes its name to the static fLaunchedBy when launched and returns fixed answers from
 * its other calls. That lets the asserts tell which delegate was chosen and confirm that calls
 * such as buildForLaunch reach it.
 */
package com.ibm.debug.pdt.launch.internal.zpicl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate2;
import com.ibm.debug.TestRegistry;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * StdModeDelegate hands each launch call to the delegate contributed to the zpiclDelegate
 * extension point with the lowest priority value. The chosen delegate is cached for the session,
 * so the test without a contribution runs first (names in ascending order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StdModeDelegateTest
{
	/**
	 * Passed to every addContribution call, because the registry accepts contributions only with
	 * its own token.
	 */
	private static final Object TOKEN = TestRegistry.TOKEN;
	private static IExtensionRegistry fRegistry;

	/** Records the delegate that received the launch. */
	static String fLaunchedBy;

	/**
	 * These have public no-argument constructors with fixed names, so a contribution that names
	 * only the class still tells which delegate ran.
	 */
	public static class FirstChoice extends Recorder { public FirstChoice() { super("first"); } }
	public static class SecondChoice extends Recorder { public SecondChoice() { super("second"); } }

	public static class Recorder implements ILaunchConfigurationDelegate2
	{
		private final String fName;
		Recorder(String name) { fName = name; }
		public void launch(ILaunchConfiguration c, String m, ILaunch l, IProgressMonitor p) { fLaunchedBy = fName; }
		public ILaunch getLaunch(ILaunchConfiguration c, String m) { return null; }
		/**
		 * Returning false, unlike the true given when no delegate exists, lets test b show that
		 * buildForLaunch is forwarded.
		 */
		public boolean buildForLaunch(ILaunchConfiguration c, String m, IProgressMonitor p) { return false; }
		public boolean finalLaunchCheck(ILaunchConfiguration c, String m, IProgressMonitor p) { return true; }
		public boolean preLaunchCheck(ILaunchConfiguration c, String m, IProgressMonitor p) { return true; }
	}

	@BeforeClass
	public static void createRegistry() throws CoreException
	{
		fRegistry = TestRegistry.get();
		// The extension point id is qualified by the contributor's namespace, which gives the
		// com.ibm.debug.pdt.launch.zpicl.zpiclDelegate that delegate() points at.
		contribute("com.ibm.debug.pdt.launch.zpicl", "<plugin><extension-point id=\"zpiclDelegate\" name=\"zPICL delegate\"/></plugin>");
	}

	private static void contribute(String contributor, String xml)
	{
		// The contribution is not persisted, so it lives only in this registry's memory; a false
		// return means the contribution was refused, and that fails the test here.
		assertTrue(fRegistry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new RegistryContributor(contributor, contributor, null, null), false, contributor, null, TOKEN));
	}

	private static String delegate(String className, String priority)
	{
		return "<extension point=\"com.ibm.debug.pdt.launch.zpicl.zpiclDelegate\"><delegate class=\""
				+ className + "\" priority=\"" + priority + "\"/></extension>";
	}

	@Test
	public void a_launchWithoutContributedDelegateFails() throws Exception
	{
		try
		{
			// Configuration, launch and monitor are null, so the expected CoreException has to
			// come from the missing delegate before any of them is used.
			new StdModeDelegate().launch(null, "debug", null, null); //$NON-NLS-1$
			fail("a launch without a zPICL delegate must fail"); //$NON-NLS-1$
		}
		catch (CoreException e)
		{
			assertEquals(IStatus.ERROR, e.getStatus().getSeverity());
			assertTrue(e.getStatus().getMessage().startsWith("CRRDG7828")); //$NON-NLS-1$
		}
		// The missing delegate does not stop a build or the final check.
		assertTrue(new StdModeDelegate().buildForLaunch(null, "debug", null)); //$NON-NLS-1$
	}

	@Test
	public void b_launchGoesToDelegateWithLowestPriorityValue() throws Exception
	{
		// Contributed in reverse order, so picking first shows that priority, not contribution
		// order, decides.
		contribute("second.contributor", "<plugin>" + delegate(SecondChoice.class.getName(), "5") + "</plugin>");
		contribute("first.contributor", "<plugin>" + delegate(FirstChoice.class.getName(), "1") + "</plugin>");

		new StdModeDelegate().launch(null, "debug", null, null); //$NON-NLS-1$

		assertEquals("first", fLaunchedBy); //$NON-NLS-1$
		assertFalse(new StdModeDelegate().buildForLaunch(null, "debug", null)); //$NON-NLS-1$
	}
}
