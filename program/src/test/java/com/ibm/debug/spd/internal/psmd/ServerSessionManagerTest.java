package com.ibm.debug.spd.internal.psmd;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.db2.jcc.DB2Database;
import com.ibm.db2.jcc.DB2Driver;
import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.HostData;

/**
 * The server session manager type: the database starts the session manager, which still answers
 * while a client connection that has sent nothing yet (the client's request sender) is open.
 */
public class ServerSessionManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000)
	public void managerStartedByTheDatabaseAnswersBesideAnIdleConnection() throws Exception {
		tmp.newFolder("SAMPLE");
		System.setProperty(DB2Database.ROOT_PROPERTY, tmp.getRoot().getPath());
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		Connection con = new DB2Driver().connect("jdbc:db2://localhost:50000/SAMPLE", new Properties());
		assertEquals(ClientSessionManager.SM_STARTED_SUCCESSFULLY, ClientUtility.dbg_RunSessionManager(con, port, 0));
		try (Socket idle = new Socket(InetAddress.getLoopbackAddress(), port)) {
			assertEquals(0, ClientUtility.dbg_EndSessionManager(con, new HostData("127.0.0.1", port, null), false));
		}
	}
}
