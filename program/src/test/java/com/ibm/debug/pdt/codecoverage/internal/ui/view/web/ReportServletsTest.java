package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The web report's servlets on an embedded Jetty server bound to the loopback address, as the
 * report server mounts them under /ccwebui: a browser fetches a stored result's report data.
 */
public class ReportServletsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Server server;

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	private int start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(0);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/ccwebui");
		context.addServlet(new ServletHolder(new ResultServlet()), "/results");
		context.addServlet(new ServletHolder(new CompareServlet()), "/compare");
		server.setHandler(context);
		server.start();
		return connector.getLocalPort();
	}

	private static String get(URL url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aStoredResultIsServedAsTheReportsJson() throws Exception {
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] {
				new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "run.cczip") });
		ReportServerFactory.fResultsById.put(result.getID(), result);
		try {
			int port = start();

			JsonObject json = JsonParser.parseString(get(new URL("http://127.0.0.1:" + port + "/ccwebui/results?type=file&id=" + result.getID()))).getAsJsonObject();

			assertEquals(50, json.get("totalPercent").getAsInt());
			assertEquals(1, json.getAsJsonArray("results").size());
		} finally {
			ReportServerFactory.fResultsById.remove(result.getID());
		}
	}

	@Test
	public void twoStoredResultsAreServedAsTheComparisonsJson() throws Exception {
		ICCResult current = CCResultsFactory.getInstance().createResult(new String[] {
				new CCResultTestData().file("HELLO.cbl", "#3+222", "O", null).write(tmp.getRoot().toPath(), "new.cczip") });
		ICCResult previous = CCResultsFactory.getInstance().createResult(new String[] {
				new CCResultTestData().file("HELLO.cbl", "#3+222", "I", null).write(tmp.getRoot().toPath(), "old.cczip") });
		ReportServerFactory.fResultsById.put(current.getID(), current);
		ReportServerFactory.fResultsById.put(previous.getID(), previous);
		try {
			int port = start();

			String body = get(new URL("http://127.0.0.1:" + port + "/ccwebui/compare?type=file&id=" + current.getID() + "&prevId=" + previous.getID()));

			JsonObject json = JsonParser.parseString(body).getAsJsonObject();
			assertEquals(1, json.getAsJsonArray("results").size());
		} finally {
			ReportServerFactory.fResultsById.remove(current.getID());
			ReportServerFactory.fResultsById.remove(previous.getID());
		}
	}
}
