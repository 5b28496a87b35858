/*
 * Checks that both a plain client request and a client command throw a plain Exception when the
 * session manager closes without replying. The test first starts an OSGi framework found through
 * ServiceLoader, starts the Eclipse platform on it, and installs a minimal bundle with the
 * plug-in's id. After the sends, it stops the platform and then the framework.
 */
package com.ibm.debug.spd.oracle.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import com.ibm.debug.spd.oracle.internal.psmd.ReportParser;

/** Sending the Oracle debug client's requests to the session manager. */
public class ClientRequestTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aSendWithoutAReplyIsReportedToTheCaller() throws Exception {
		// the plug-in's utilities look up the plug-in's bundle when they load
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, tmp.newFolder("osgi").getPath(), "osgi.instance.area", "@none"));
		framework.start();
		BundleContext context = framework.getBundleContext();
		InternalPlatform.getDefault().start(context);
		try {
			File plugin = tmp.newFolder("plugin");
			new File(plugin, "META-INF").mkdir();
			// The manifest holds only the bundle headers and the plug-in's symbolic name. The
			// "reference:" URL installs the folder where it is, without copying it.
			Files.writeString(new File(plugin, "META-INF/MANIFEST.MF").toPath(), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: "
					+ StoredProcedureDebugger.PLUGIN_ID + "\n");
			context.installBundle("reference:" + plugin.toURI()).start();

			ClientRequest[] requests = { new ClientRequest("<ClientRequest/>"),
					new ClientCommand("1", "2", "3", "4", "<Step/>", new byte[0]) };
			for (ClientRequest request : requests) {
				try {
					// the manager closes without replying, so the send fails with a non-OK return code
					request.SendMessage(new BufferedOutputStream(new ByteArrayOutputStream()),
							new BufferedInputStream(new ByteArrayInputStream(new byte[0])), new ReportParser());
					fail(request.getClass().getSimpleName() + " returned normally after a failed send");
				} catch (Exception e) {
					// The class must be Exception itself; a subclass, such as an IOException from
					// the read, fails this assertion.
					assertEquals(Exception.class, e.getClass());
				}
			}
		} finally {
			// The platform stops before the framework it was started on, and waitForStop allows
			// the framework up to 10 s.
			InternalPlatform.getDefault().stop(context);
			framework.stop();
			framework.waitForStop(10000);
		}
	}
}
