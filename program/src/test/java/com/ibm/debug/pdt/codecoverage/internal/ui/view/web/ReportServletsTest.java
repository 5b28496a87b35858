/*
 * Tests the web report's servlets over real HTTP. One test boots an OSGi framework holding the web
 * view's bundle, starts the platform on it, and lets ReportServerFactory open a report; it then
 * fetches the page and the results JSON from the factory's port. The other tests put results
 * straight into the factory's static map by ID and mount the servlets on a Jetty server of their
 * own, built by start(). Each test removes what it added, in finally or in @After, so later tests
 * see neither the results nor a running server.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.TempResultAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.swt.SWTError;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * The web report: the embedded server that the program starts on a loopback port serves a stored
 * result's report page and its data to a browser; and the compare servlet as the server mounts it.
 */
public class ReportServletsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Server server;

	@After
	public void stop() throws Exception {
		// server is set only by start(), which the first test does not call.
		if (server != null) {
			server.stop();
		}
	}

	private int start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 lets the operating system pick a free port; getLocalPort reads that port once the
		// server has started.
		connector.setPort(0);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		// The context path and the servlet paths match the ones in the URLs the tests request.
		context.setContextPath("/ccwebui");
		context.addServlet(new ServletHolder(new ResultServlet()), "/results");
		context.addServlet(new ServletHolder(new CompareServlet()), "/compare");
		server.setHandler(context);
		server.start();
		return connector.getLocalPort();
	}

	private static String get(URL url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A bundle of a manifest only, standing for a bundle that the web view's bundle requires. */
	private static InputStream emptyBundle(String symbolicName) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		// Bundle-ManifestVersion 2 marks the manifest as following OSGi R4 rules, under which the
		// symbolic name identifies the bundle.
		manifest.getMainAttributes().putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
		manifest.getMainAttributes().putValue(Constants.BUNDLE_SYMBOLICNAME, symbolicName);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream at once leaves a jar that holds the manifest and no entries.
		new JarOutputStream(bytes, manifest).close();
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	@Test
	public void theServerStartedByTheProgramServesAStoredResultsReportPage() throws Exception {
		// The server takes its web content from the web view's bundle: as in the workbench, that
		// bundle is its part folder (the tests run in the repository or in program/), found through
		// the running platform.
		File part = new File("069_view").isDirectory() ? new File("069_view") : new File("../069_view");
		// The first framework factory found on the class path builds a framework whose storage
		// lies in the temporary folder, so no framework state outlasts the test.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, tmp.newFolder("osgi").getPath()));
		framework.start();
		BundleContext context = framework.getBundleContext();
		// Manifest-only bundles under the two required names let the web view's bundle resolve.
		context.installBundle("com.ibm.debug.classes", emptyBundle("com.ibm.debug.classes"));
		context.installBundle("org.eclipse.core.runtime", emptyBundle("org.eclipse.core.runtime"));
		// A reference: location installs the folder in place instead of copying it into the
		// framework's storage.
		context.installBundle("reference:" + part.getAbsoluteFile().toURI());
		// Passing null resolves every installed bundle.
		framework.adapt(FrameworkWiring.class).resolveBundles(null);
		// The platform starts only after the bundles are resolved, and finally stops it before the
		// framework.
		InternalPlatform.getDefault().start(context);

		String file = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "run.cczip");
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { file });
		ReportServerFactory factory = ReportServerFactory.getInstance();
		try {
			try {
				// openReport makes the result known to the factory under its ID and starts the
				// server; only the later browser step needs a display.
				factory.openReport(result, new IResultAdapter[] { new TempResultAdapter(file) }, ReportType.report);
			} catch (SWTError noScreen) {
				// without a screen the browser view cannot be queued; the server has started before
			}

			// The browser view (queued for the workbench's display loop, which does not run here)
			// opens http://localhost:<port>/ccwebui/#/webreport/report/<id>; the page then asks the
			// results servlet for the report's data.
			String page = get(new URL("http://localhost:" + factory.port + "/ccwebui/"));
			// The page must hold the script line that builds the results request from the type and
			// the ID.
			assertTrue(page.contains("\"results?type=\" + type + \"&id=\" + id"));
			// factory.port is the port the factory's server took; the results servlet finds the
			// result by the ID in the query.
			JsonObject json = JsonParser.parseString(get(new URL("http://localhost:" + factory.port + "/ccwebui/results?type=file&id=" + result.getID()))).getAsJsonObject();
			assertEquals(50, json.get("totalPercent").getAsInt());
			assertEquals("HELLO.cbl", json.getAsJsonArray("results").get(0).getAsJsonObject().get("name").getAsString());
		} finally {
			// Removing the result and clearing fServer means a later openReport sees neither this
			// result nor this server.
			factory.remove(result.getID());
			if (factory.fServer != null) {
				factory.fServer.stop();
				factory.fServer = null;
			}
			InternalPlatform.getDefault().stop(context);
			framework.stop();
			// Waits up to 10 seconds for the framework to stop.
			framework.waitForStop(10000);
		}
	}

	@Test
	public void twoStoredResultsAreServedAsTheComparisonsJson() throws Exception {
		ICCResult current = CCResultsFactory.getInstance().createResult(new String[] {
				new CCResultTestData().file("HELLO.cbl", "#3+222", "O", null).write(tmp.getRoot().toPath(), "new.cczip") });
		ICCResult previous = CCResultsFactory.getInstance().createResult(new String[] {
				new CCResultTestData().file("HELLO.cbl", "#3+222", "I", null).write(tmp.getRoot().toPath(), "old.cczip") });
		// Putting the results in the map directly skips openReport and its need for a display.
		ReportServerFactory.fResultsById.put(current.getID(), current);
		ReportServerFactory.fResultsById.put(previous.getID(), previous);
		try {
			int port = start();

			String body = get(new URL("http://127.0.0.1:" + port + "/ccwebui/compare?type=file&id=" + current.getID() + "&prevId=" + previous.getID()));

			JsonObject json = JsonParser.parseString(body).getAsJsonObject();
			// HELLO.cbl is in both results, so the comparison has one entry.
			assertEquals(1, json.getAsJsonArray("results").size());
		} finally {
			// The static map outlives the test, so the entries are removed even when an assertion
			// fails.
			ReportServerFactory.fResultsById.remove(current.getID());
			ReportServerFactory.fResultsById.remove(previous.getID());
		}
	}

	@Test
	public void aComparisonOfFilesNamedOutsideLatin1KeepsTheirNames() throws Exception {
		// A file name with characters outside Latin-1.
		String name = "\u0141\u00d3D\u0179.cbl";
		ICCResult current = CCResultsFactory.getInstance().createResult(new String[] {
				new CCResultTestData().file(name, "#3+222", "O", null).write(tmp.getRoot().toPath(), "new.cczip") });
		ICCResult previous = CCResultsFactory.getInstance().createResult(new String[] {
				new CCResultTestData().file(name, "#3+222", "I", null).write(tmp.getRoot().toPath(), "old.cczip") });
		ReportServerFactory.fResultsById.put(current.getID(), current);
		ReportServerFactory.fResultsById.put(previous.getID(), previous);
		try {
			int port = start();

			String body = get(new URL("http://127.0.0.1:" + port + "/ccwebui/compare?type=file&id=" + current.getID() + "&prevId=" + previous.getID()));

			// get decodes the body as UTF-8, so the name is found only if the servlet writes those
			// characters intact in that encoding; the body doubles as the failure message.
			assertTrue(body, body.contains(name));
		} finally {
			ReportServerFactory.fResultsById.remove(current.getID());
			ReportServerFactory.fResultsById.remove(previous.getID());
		}
	}
}
