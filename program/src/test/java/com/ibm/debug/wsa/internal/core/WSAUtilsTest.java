/*
 * Starts an OSGi framework found through ServiceLoader, with its storage in a temporary folder,
 * and starts the Eclipse InternalPlatform on its context. It installs, by reference to a folder, a
 * bundle with only a manifest carrying the plug-in's symbolic name. WSAUtils is then loaded afresh
 * through BundleLoader so that its classes belong to that bundle, and
 * getWASSpecificSourceContainer is called reflectively, expecting two containers. The was.runtime
 * property points at the temporary root. The finally block clears the property and stops the
 * platform and framework in reverse order of starting.
 */
package com.ibm.debug.wsa.internal.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleReference;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import com.ibm.debug.wsa.WSADebugPlugin;

public class WSAUtilsTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Loads the plug-in's classes anew as classes of the given bundle (the plug-in logs through its bundle when it loads). */
	private static class BundleLoader extends ClassLoader implements BundleReference {
		/**
		 * Reported through BundleReference, so code that asks a class's loader for its bundle gets
		 * this one.
		 */
		private final Bundle fBundle;

		BundleLoader(Bundle bundle) {
			super(WSAUtilsTest.class.getClassLoader());
			fBundle = bundle;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			// Only classes named under the plug-in id prefix are defined again; every other class
			// comes from the parent as usual.
			if (!name.startsWith(WSADebugPlugin.PLUGIN_ID + ".")) //$NON-NLS-1$
				return super.loadClass(name, resolve);
			// The per-name lock together with findLoadedClass keeps each class to one definition,
			// because defining the same name twice in one loader throws LinkageError.
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c == null) {
					// The class file is read from the parent's resources. If it is missing, the
					// stream is null, and the resulting exception is rethrown as
					// ClassNotFoundException.
					try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) { //$NON-NLS-1$
						byte[] b = in.readAllBytes();
						c = defineClass(name, b, 0, b.length);
					} catch (Exception e) {
						throw new ClassNotFoundException(name, e);
					}
				}
				return c;
			}
		}

		@Override
		public Bundle getBundle() {
			return fBundle;
		}
	}

	@Test
	public void version6FindsJ9InCapitals() throws Exception {
		System.setProperty("was.runtime", tmp.getRoot().getPath()); //$NON-NLS-1$
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, tmp.newFolder("osgi").getPath(), "osgi.instance.area", "@none")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		framework.start();
		BundleContext context = framework.getBundleContext();
		// The platform must be running on this context before the bundle is installed and the
		// plug-in classes load.
		InternalPlatform.getDefault().start(context);
		try {
			File plugin = tmp.newFolder("plugin"); //$NON-NLS-1$
			new File(plugin, "META-INF").mkdir(); //$NON-NLS-1$
			Files.writeString(new File(plugin, "META-INF/MANIFEST.MF").toPath(), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: " //$NON-NLS-1$ //$NON-NLS-2$
					+ WSADebugPlugin.PLUGIN_ID + "\n"); //$NON-NLS-1$
			// A "reference:" location makes the framework use the folder in place rather than copy
			// it.
			Bundle bundle = context.installBundle("reference:" + plugin.toURI()); //$NON-NLS-1$
			bundle.start();
			// This defines a new WSAUtils class, distinct from the test's own, so its static state
			// starts fresh and its loader reports the bundle installed above.
			Object[] containers = (Object[]) new BundleLoader(bundle).loadClass(WSAUtils.class.getName())
					.getMethod("getWASSpecificSourceContainer", int.class, String.class, String.class) //$NON-NLS-1$
					.invoke(null, 3, "1.4", "IBM J9 VM"); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(2, containers.length);
		} finally {
			// Clearing the property keeps later tests from seeing this temporary runtime path.
			System.clearProperty("was.runtime"); //$NON-NLS-1$
			InternalPlatform.getDefault().stop(context);
			framework.stop();
			// Waits up to 10 s for the framework to stop fully before the temporary folder is
			// deleted.
			framework.waitForStop(10000);
		}
	}
}
