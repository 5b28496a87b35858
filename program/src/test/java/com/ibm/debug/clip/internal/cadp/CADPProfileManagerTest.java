/*
 * Checks that enabling debug rules creates a profile through form posts, and that disabling the
 * last enabled rule set deletes it. Before each test, a local HTTP server on a port the system
 * picks records every posted form body and answers each request with one fixed HTML table naming a
 * profile and its owner. The tests count the recorded forms that contain a given substring and
 * read the manager's list of managed profiles. The server is stopped after each test.
 */
package com.ibm.debug.clip.internal.cadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Enabling and disabling debug rules creates and deletes CADP profiles through the CICS web
 * interface, here a local HTTP server that records the forms posted to it.
 */
public class CADPProfileManagerTest {

	private HttpServer server;
	/**
	 * Synchronized, because the server's handler thread adds forms while the test thread counts
	 * them.
	 */
	private final List<String> forms = Collections.synchronizedList(new ArrayList<String>());
	private String url;

	@Before
	public void startRegion() throws Exception {
		// Port 0 lets the system choose a free port, which is then read back into url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cadp/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// The whole request body is read before replying and is stored as UTF-8 text.
			in.transferTo(buf);
			forms.add(buf.toString(StandardCharsets.UTF_8.name()));
			// The reply names profile "RIT1" owned by "OWNER1"; the test expects the manager to
			// take the owner name from it.
			byte[] reply = "<table><tr><td><b>RIT1</b>&nbsp;owned by&nbsp;OWNER1</td></tr></table>\n".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			// The length passed is the exact byte count of the reply.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cadp/";
	}

	@After
	public void stopRegion() {
		server.stop(0);
	}

	private CADPProfileManager manager() {
		// The key store file sits in the temp directory with password "pw". The first boolean is
		// false here; the suppression test sets it to true.
		return new CADPProfileManager("127.0.0.1", "8003", new java.io.File(System.getProperty("java.io.tmpdir"), "cadp-test-keystore.jks").getPath(), "pw", false, true);
	}

	/**
	 * The lock is held while iterating, because a synchronized list guards only single calls and
	 * not iteration.
	 */
	private int count(String marker) {
		int n = 0;
		synchronized (forms) {
			for (String form : forms)
				if (form.contains(marker))
					n++;
		}
		return n;
	}

	/**
	 * One filter with two name=value parts, passed to every call so that each enable and disable
	 * refers to the same rule set.
	 */
	private static final String[] FILTERS = { "Transaction=TRN1,Program=PGM1" };
	private static final String[] DBRM = { "USER.DBRMLIB" };

	@Test
	public void profileIsCreatedOnceAndDeletedWhenLastRuleSetIsDisabled() {
		CADPProfileManager mgr = manager();
		mgr.rulesEnabled(null, null, DBRM, new String[] { url }, FILTERS);
		// The same rule set is enabled twice; the second call must not post another create.
		mgr.rulesEnabled(null, null, DBRM, new String[] { url }, FILTERS);

		// Both substrings of the create form appear in exactly one post.
		assertEquals(1, count("profile+="));
		assertEquals(1, count("button_dpwlaxxx"));
		assertEquals(1, mgr.fManagedProfiles.size());
		assertEquals("OWNER1", mgr.fManagedProfiles.get(0).fActualOwnerName);

		// The first disable leaves one enable standing, so no delete is posted. The second disable
		// posts the delete exactly once.
		mgr.rulesDisabled(null, null, DBRM, new String[] { url }, FILTERS);
		assertEquals(0, count("button_dpwldxxx"));
		mgr.rulesDisabled(null, null, DBRM, new String[] { url }, FILTERS);
		assertEquals(1, count("button_dpwldxxx"));
		assertTrue(mgr.fManagedProfiles.isEmpty());
	}

	@Test
	public void unreachableRegionLeavesNoManagedProfile() throws Exception {
		int closedPort;
		// The socket is bound and then closed, so the port should have no listener when the
		// manager connects.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		CADPProfileManager mgr = manager();
		mgr.rulesEnabled(null, null, DBRM, new String[] { "http://127.0.0.1:" + closedPort + "/cadp/" }, FILTERS);
		// A failed connection must not leave a profile recorded as managed.
		assertTrue(mgr.fManagedProfiles.isEmpty());
	}

	@Test
	public void suppressedManagementPostsNothing() {
		// With the first boolean set to true, no form is posted and no profile is tracked.
		CADPProfileManager mgr = new CADPProfileManager("127.0.0.1", "8003", null, null, true, true);
		mgr.rulesEnabled(null, null, DBRM, new String[] { url }, FILTERS);
		assertEquals(0, forms.size());
		assertTrue(mgr.fManagedProfiles.isEmpty());
	}
}
