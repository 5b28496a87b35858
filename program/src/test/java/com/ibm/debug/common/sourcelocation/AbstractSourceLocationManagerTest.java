/*
 * Checks that adding projects to a launch configuration's source lookup path skips a null project
 * and still saves the projects after it. The static debug plugin is replaced with one whose launch
 * manager is a proxy that does nothing. The configuration is a proxy whose attributes read as
 * their defaults. Its working copy records the list it receives for the source lookup path. The
 * finally block cleans up the manager and restores the previous plugin even when the assertion
 * fails.
 */
package com.ibm.debug.common.sourcelocation;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.junit.Test;

import com.ibm.debug.common.ICommonDebugConstants;

/** Adding projects to the source lookup path of a launch configuration. */
public class AbstractSourceLocationManagerTest
{
	@Test
	public void projectsAfterASkippedEntryAreAddedToAnEmptyPath() throws Exception
	{
		// the manager registers with the launch manager when made, and leaves it at cleanup
		ILaunchManager launchManager = (ILaunchManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ILaunchManager.class }, (proxy, method, args) -> null);
		// The current default plugin is read first so it can be put back; constructing the
		// subclass below replaces the static instance.
		Field plugin = DebugPlugin.class.getDeclaredField("fgDebugPlugin");
		plugin.setAccessible(true);
		Object debugPlugin = plugin.get(null);
		// The instance is not kept, because constructing it already registers it as the default
		// plugin.
		new DebugPlugin() {
			public ILaunchManager getLaunchManager() {
				return launchManager;
			}
		};
		List<Object> saved = new ArrayList<>();
		ILaunchConfigurationWorkingCopy copy = (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> {
					// Only the source lookup path value is recorded; every other call returns
					// null.
					if (method.getName().equals("setAttribute") && ICommonDebugConstants.ATTR_SOURCE_LOOKUP_PATH.equals(args[0]))
						saved.addAll((List<?>) args[1]);
					return null;
				});
		// getAttribute returns its default argument, so the existing path reads as whatever
		// default the manager asks with.
		ILaunchConfiguration config = (ILaunchConfiguration) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ILaunchConfiguration.class }, (proxy, method, args) -> method.getName().equals("getWorkingCopy") ? copy
						: method.getName().equals("getAttribute") ? args[1] : null);
		// The project proxy answers only getName, with "P".
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IProject.class },
				(proxy, method, args) -> method.getName().equals("getName") ? "P" : null);

		AbstractSourceLocationManager manager = new AbstractSourceLocationManager();
		try
		{
			manager.config = config;
			// The null first element is skipped, so only project P reaches the saved list and its
			// size is 1.
			manager.addProjectSourceLocations(new IProject[] { null, project });
			assertEquals(1, saved.size());
		}
		finally
		{
			// Cleanup runs before the plugin is restored, while the proxy launch manager is still
			// the one being returned.
			manager.cleanup();
			plugin.set(null, debugPlugin);
		}
	}
}
