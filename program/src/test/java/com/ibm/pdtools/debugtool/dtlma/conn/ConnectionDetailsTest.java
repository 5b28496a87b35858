/*
 * Checks that when the connection manager reports some other host as disconnected, the analyzer's
 * ConnectionDetails keep the host name and user set by connectAs. The After method blanks the user
 * and password, so no other test inherits them.
 */
package com.ibm.pdtools.debugtool.dtlma.conn;

import static org.junit.Assert.assertEquals;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.debugtool.dtlma.ftp.LoopbackFTPServer;

import org.junit.After;
import org.junit.Test;

/** The analyzer's connection details as the host connection manager closes hosts. */
public class ConnectionDetailsTest {

	@After
	public void clear() throws Exception {
		LoopbackFTPServer.connectAs("", "");
	}

	@Test
	public void closingAnotherHostKeepsTheDetails() throws Exception {
		LoopbackFTPServer.connectAs("USER1", "SECRET");

		ConnectionUtilities.hostDisconnected("OTHERHOST");

		assertEquals("127.0.0.1", ConnectionDetails.getInstance().getHostname());
		assertEquals("USER1", ConnectionDetails.getInstance().getUserId());
	}
}
