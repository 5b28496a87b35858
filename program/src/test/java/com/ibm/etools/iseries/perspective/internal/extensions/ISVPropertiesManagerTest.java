/*
 * Hands the manager two property elements that declare the same dotted key from two plug-ins, in
 * order, and checks that the plug-in of the first element is the one recorded for the key.
 */
package com.ibm.etools.iseries.perspective.internal.extensions;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.rse.logging.Logger;
import org.junit.Test;

import com.ibm.debug.TestRegistry;
import com.ibm.etools.iseries.projects.ProjectsPlugin;

/**
 * Plug-ins add properties to the projects model through an extension point; each key is taken once.
 */
public class ISVPropertiesManagerTest {

	@Test
	public void keyWithDotDeclaredByASecondPluginKeepsTheFirstDeclaration() throws CoreException {
		TestRegistry.get();
		// Sets the shared logger only when no earlier test has, so code logging through
		// ProjectsPlugin.out has an object to call.
		if (ProjectsPlugin.out == null) ProjectsPlugin.out = new Logger(null, "test"); //$NON-NLS-1$
		ISVPropertiesManager manager = new ISVPropertiesManager();
		manager.loadISVProperties(new IConfigurationElement[] {
				property("com.acme.build", "com.acme.build.level"), //$NON-NLS-1$ //$NON-NLS-2$
				property("org.other.tools", "com.acme.build.level") }); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("com.acme.build", manager.getDeclaringPluginId("com.acme.build.level")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Each element is named property and returns the given key for its key attribute. The plug-in
	 * id is reachable only through the element's declaring extension and that extension's
	 * contributor name. getChildren gives an empty array, and every other call gives null.
	 */
	private static IConfigurationElement property(String pluginId, String key) {
		IContributor contributor = proxy(IContributor.class, "getName", pluginId); //$NON-NLS-1$
		IExtension declaring = proxy(IExtension.class, "getContributor", contributor); //$NON-NLS-1$
		return (IConfigurationElement) Proxy.newProxyInstance(IConfigurationElement.class.getClassLoader(),
				new Class<?>[] { IConfigurationElement.class }, (p, method, args) -> {
					switch (method.getName()) {
					case "getName": return "property"; //$NON-NLS-1$
					case "getAttribute": return "key".equals(args[0]) ? key : null; //$NON-NLS-1$
					case "getDeclaringExtension": return declaring;
					case "getChildren": return new IConfigurationElement[0];
					default: return null;
					}
				});
	}

	/**
	 * Proxy that returns the value for the one named method and null for every other call.
	 */
	private static <T> T proxy(Class<T> type, String methodName, Object value) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, method, args) -> methodName.equals(method.getName()) ? value : null));
	}
}
