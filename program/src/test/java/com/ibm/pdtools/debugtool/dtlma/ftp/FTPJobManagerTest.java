/*
 * Checks FTPJobManager.getMemberNamesByDataset against a loopback FTP server whose temporary root
 * holds a USER1.LOAD folder with two member files. host() builds that folder, starts the server
 * and sets the connection's password, so each test chooses whether the login succeeds. A refused
 * login must raise FTPControlException with the common login message. A later request with the
 * right password must still list both members, and the timeout makes that test fail rather than
 * hang.
 */
package com.ibm.pdtools.debugtool.dtlma.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeNotNull;


import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The members of a data set and the log-in of the report wizard, over FTP to a loopback host. */
public class FTPJobManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LoopbackFTPServer server;
	/**
	 * The value is captured when the test object is built, before host() changes it, so stop can
	 * restore it.
	 */
	private final String userDir = System.getProperty("user.dir");

	@After
	public void stop() throws Exception {
		// server stays null if host() was never reached or start returned null, so close is
		// skipped in that case.
		if (server != null)
			server.close();
		LoopbackFTPServer.connectAs("", "");
		System.setProperty("user.dir", userDir);
	}

	private void host(String password) throws Exception {
		// the trace log goes to the workspace, here a temporary one
		System.setProperty("user.dir", tmp.getRoot().getPath());
		File ds = tmp.newFolder("USER1.LOAD");
		Files.write(new File(ds, "PROGA").toPath(), new byte[] { 1 });
		Files.write(new File(ds, "PROGB").toPath(), new byte[] { 2 });
		server = LoopbackFTPServer.start(tmp.getRoot(), "USER1", "SECRET");
		assumeNotNull(server);
		LoopbackFTPServer.connectAs("USER1", password);
	}

	@Test
	public void listsTheMembersOfADataSet() throws Exception {
		host("SECRET");
		assertArrayEquals(new String[] { "PROGA", "PROGB" },
				FTPJobManager.getSingleton().getMemberNamesByDataset("USER1.LOAD"));
	}

	@Test
	public void aRefusedLoginIsReported() throws Exception {
		host("WRONG");
		try {
			FTPJobManager.getSingleton().getMemberNamesByDataset("USER1.LOAD");
			org.junit.Assert.fail();
		} catch (FTPControlException e) {
			assertEquals(com.ibm.pdtools.common.util.messages.DTCommonMessages.COULD_NOT_LOGIN_SERVER, e.getMessage());
		}
	}

	@Test(timeout = 20000)
	public void aRefusedLoginLeavesTheHostFreeForTheNextRequest() throws Exception {
		host("WRONG");
		try {
			FTPJobManager.getSingleton().getMemberNamesByDataset("USER1.LOAD");
			org.junit.Assert.fail();
		} catch (FTPControlException e) {
			// refused
		}
		LoopbackFTPServer.connectAs("USER1", "SECRET");
		assertArrayEquals(new String[] { "PROGA", "PROGB" },
				FTPJobManager.getSingleton().getMemberNamesByDataset("USER1.LOAD"));
	}
}
