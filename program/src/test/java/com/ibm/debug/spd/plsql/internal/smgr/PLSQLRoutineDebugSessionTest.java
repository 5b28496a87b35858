/*
 * Drives one PL/SQL procedure call through the session manager's client processors. The test
 * writes the procedure's source into a temporary database folder, starts the manager on a free
 * port, and registers the client and a line breakpoint. It then calls the procedure on its own
 * thread with client debug info that holds the manager's port, and after each stop it sends a Run
 * request through request, reading each stop with nextRoutineReport.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.db2.jcc.DB2Connection;
import com.ibm.db2.jcc.DB2Database;
import com.ibm.db2.jcc.DB2Driver;
import com.ibm.debug.spd.plsql.internal.psmd.ClientComposer;
import com.ibm.debug.spd.plsql.internal.psmd.Message;

/**
 * A PL/SQL procedure called in debug mode on the stand-in database reports its steps to the PL/SQL
 * debugger's own session manager over that manager's older server protocol: it stops on entry and
 * at the client's line breakpoint, with its variables, and runs to its end when told.
 */
public class PLSQLRoutineDebugSessionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String CLIENT = "127.0.0.1:4711";
	private static final String RID = "0.DEVUSER.PLONE.";

	/**
	 * Tries up to 100 times at 100 ms, about 10 seconds. A report counts only with return code 0
	 * and XML data that contains an AtLine element, and its binary data, decoded as UTF-8, is
	 * appended so callers can check variable values at the end of the string.
	 */
	private static String nextRoutineReport(SessionManager mgr) throws Exception {
		for (int i = 0; i < 100; i++) {
			Message msg = new Message();
			int rc = mgr.getClientProcessor3().process((short) 30, ClientComposer.composeReqRecvReports(CLIENT), msg);
			String xml = rc == 0 && msg.getXmlData() != null ? new String(msg.getXmlData(), StandardCharsets.UTF_8) : ""; //$NON-NLS-1$
			if (xml.contains("<AtLine")) //$NON-NLS-1$
				return xml + new String(msg.getBinData(), StandardCharsets.UTF_8);
			Thread.sleep(100);
		}
		throw new AssertionError("no report"); //$NON-NLS-1$
	}

	private static void request(SessionManager mgr, String request) {
		assertEquals(0, mgr.getClientProcessor2().process((short) 25, request.getBytes(StandardCharsets.UTF_8), null, null));
	}

	@Test
	public void procedureStopsOnEntryAndAtItsBreakpointThenRunsToTheEnd() throws Exception {
		File db = tmp.newFolder("SAMPLE"); //$NON-NLS-1$
		Files.write(new File(db, "PLONE.sql").toPath(), ("CREATE OR REPLACE PROCEDURE DEVUSER.PLONE (P IN NUMBER, R OUT NUMBER)\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "IS\n  V NUMBER := 5;\nBEGIN\n  V := V * P;\n  R := V + 1;\nEND;\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		System.setProperty(DB2Database.ROOT_PROPERTY, tmp.getRoot().getPath());
		int port;
		// Binding port 0 lets the system pick a free port, and the probe is closed before the
		// manager gets the port so that the manager can bind it itself.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		SessionManager mgr = new SessionManager();
		mgr.setPort(port);
		mgr.setIdleTimeout(-1);
		Thread manager = new Thread(mgr);
		manager.setDaemon(true);
		manager.start();
		assertEquals(0, mgr.getClientProcessor1().process((short) 10, ClientComposer.composeReqInitializeClient(CLIENT)));
		// The breakpoint is set before the call starts, so it is in place when the procedure runs.
		request(mgr, ClientComposer.composeRtnRequest_AddLineBkpt(CLIENT, RID, "l6", 6, "1", "0", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		final Connection con = new DB2Driver().connect("jdbc:db2://localhost:50000/SAMPLE", new Properties()); //$NON-NLS-1$
		((DB2Connection) con).setDB2ClientDebugInfo("M127.0.0.1:" + port + ",I127.0.0.1,P4711,T789,C1,L0"); //$NON-NLS-1$ //$NON-NLS-2$
		final AtomicReference<Object> result = new AtomicReference<Object>();
		// execute blocks while the procedure is stopped, so the call runs on its own thread, which
		// stores either the OUT value or the exception it caught.
		Thread call = new Thread(() -> {
			try {
				CallableStatement cs = con.prepareCall("CALL DEVUSER.PLONE(?,?)"); //$NON-NLS-1$
				cs.setInt(1, 3);
				cs.registerOutParameter(2, Types.INTEGER);
				cs.execute();
				result.set(Integer.valueOf(cs.getInt(2)));
			} catch (Exception e) {
				result.set(e);
			}
		});
		call.start();

		String entry = nextRoutineReport(mgr);
		assertTrue(entry, entry.contains("<AtLine line=\"3\"")); //$NON-NLS-1$
		request(mgr, ClientComposer.composeConnectionRequest(CLIENT, "1", "Run", RID, -1)); //$NON-NLS-1$ //$NON-NLS-2$
		String atBreakpoint = nextRoutineReport(mgr);
		assertTrue(atBreakpoint, atBreakpoint.contains("<AtLine line=\"6\"") && atBreakpoint.contains("<AtBreakPt bid=\"l6\"")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue("V is 15 there", atBreakpoint.endsWith("15")); //$NON-NLS-1$ //$NON-NLS-2$
		request(mgr, ClientComposer.composeConnectionRequest(CLIENT, "1", "Run", RID, -1)); //$NON-NLS-1$ //$NON-NLS-2$
		call.join(10000);
		// After the last Run the call ends with R = 15 + 1 = 16; join waits at most 10 seconds for
		// it.
		assertEquals(Integer.valueOf(16), result.get());
	}
}
