/*
 * Runs whole debug sessions. A session manager thread starts on a free port with the client's
 * breakpoints, and a procedure is written as a .sql file into a temporary SAMPLE folder. The
 * procedure is then called on a second thread, while the test plays the client by pulling reports
 * from and pushing commands into the manager's version 4 processors. Each test keeps the same
 * order: start the manager, start the call, read the entry stop, send commands, then join the call
 * and check the procedure's output.
 */
package com.ibm.debug.spd.internal.smgr;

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
import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.psmd.ReportParser;

/**
 * A SQL procedure called in debug mode on the stand-in database reports its steps through the
 * session manager to the client: it stops on entry and at the client's line breakpoint, with its
 * variables, and runs to its end when told.
 */
public class RoutineDebugSessionTest {

	/**
	 * Each test writes its procedure under a fresh SAMPLE folder, and the driver finds that folder
	 * through the root property the test sets.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every request names this client, so the reports queued for it are the ones nextReport
	 * receives.
	 */
	private static final String CLIENT = "127.0.0.1:4711";

	/**
	 * Polls the receive processor up to 100 times, 100 ms apart, which gives about ten seconds
	 * before failing. A reply without XML means no report is queued yet. The returned text is the
	 * XML followed by the binary part, which is why tests check variable values with endsWith.
	 */
	private static String nextReport(SessionManager mgr) throws Exception {
		for (int i = 0; i < 100; i++) {
			Message msg = new Message();
			int rc = mgr.getProcessorForRecvV4().process((short) 30, ClientComposer.composeReqRecvReports(CLIENT), msg);
			if (rc == 0 && msg.getXmlDataSize() > 0)
				return new String(msg.getXmlData(), StandardCharsets.UTF_8) + new String(msg.getBinData(), StandardCharsets.UTF_8);
			Thread.sleep(100);
		}
		throw new AssertionError("no report");
	}

	/**
	 * Sends one step token such as "StepOver" or "Run" and requires a zero return code; the
	 * stopped routine only goes on after this.
	 */
	private static void command(SessionManager mgr, String token) {
		byte[] request = ClientComposer.composeSendClientCommands(CLIENT, "1", "", "");
		assertEquals(0, mgr.getProcessorForReqV4().process((short) 20, request, new Message(ClientComposer.composeStepCommand(token, -1, 0), null)));
	}

	/** Starts the session manager with the client's breakpoints and returns a connection that debugs through it. */
	private static Connection debugConnection(SessionManager mgr, String breakpoints) throws Exception {
		// Opening and closing a ServerSocket on port 0 yields a port that was free a moment ago,
		// for the manager to bind.
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		mgr.setPort(port);
		mgr.setIdleTimeout(-1);
		new Thread(mgr).start();
		String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PSMDRequest version=\"4.0\">" + breakpoints + "</PSMDRequest>";
		// The client and its breakpoints are registered before the connection is made, so they are
		// already in place when the routine first reports.
		assertEquals(0, mgr.getProcessorForInitTermV4().process((short) 10, ClientComposer.composeInitializeClient(CLIENT, "1", "60"),
				new Message(request.getBytes(StandardCharsets.UTF_8), null)));
		Connection con = new DB2Driver().connect("jdbc:db2://localhost:50000/SAMPLE", new Properties());
		((DB2Connection) con).setDB2ClientDebugInfo("M127.0.0.1:" + port + ",I127.0.0.1,P4711,T789,C1,L0");
		return con;
	}

	@Test
	public void procedureStopsOnEntryAndAtItsBreakpointThenRunsToTheEnd() throws Exception {
		File db = tmp.newFolder("SAMPLE");
		Files.write(new File(db, "ADDONE.sql").toPath(), ("CREATE PROCEDURE DEVUSER.ADDONE (IN A INTEGER, OUT B INTEGER)\n"
				+ "LANGUAGE SQL\nBEGIN\n  DECLARE X INTEGER DEFAULT 10;\n  SET X = X + A;\n  SET B = X * 2;\nEND\n").getBytes(StandardCharsets.UTF_8));
		System.setProperty(DB2Database.ROOT_PROPERTY, tmp.getRoot().getPath());
		SessionManager mgr = new SessionManager();
		final Connection con = debugConnection(mgr, "<RoutineRequests rid=\"0.DEVUSER.ADDONE.\">"
				+ "<AddLineBreakPt bid=\"l6\" line=\"6\" state=\"1\" hitCount=\"0\" hitMode=\"\" /></RoutineRequests>");
		final AtomicReference<Object> result = new AtomicReference<Object>();
		// execute blocks while the routine is stopped, so the call runs on its own thread. The
		// AtomicReference hands back either B or the exception, and an exception shows up in the
		// final assertEquals.
		Thread call = new Thread(() -> {
			try {
				CallableStatement cs = con.prepareCall("CALL DEVUSER.ADDONE(?,?)");
				cs.setInt(1, 5);
				cs.registerOutParameter(2, Types.INTEGER);
				cs.execute();
				result.set(Integer.valueOf(cs.getInt(2)));
			} catch (Exception e) {
				result.set(e);
			}
		});
		call.start();

		String entry = nextReport(mgr);
		assertTrue(entry, entry.contains("<AddRoutine") && entry.contains("<AtLine line=\"4\""));
		// the client reads the protocol version of the report from its root
		ReportParser parser = new ReportParser();
		// The string is cut after its closing tag because nextReport appends the binary part after
		// the XML.
		parser.parse(entry.substring(0, entry.indexOf("</PSMDReport>") + "</PSMDReport>".length()));
		assertEquals("4.0", parser.getNode().getVersion());
		command(mgr, "StepOver");
		// One StepOver moves a single line, from 4 to 5.
		assertTrue(nextReport(mgr).contains("<AtLine line=\"5\""));
		command(mgr, "Run");
		String atBreakpoint = nextReport(mgr);
		assertTrue(atBreakpoint, atBreakpoint.contains("<AtLine line=\"6\"") && atBreakpoint.contains("<AtBreakPt bid=\"l6\""));
		assertTrue("X is 15 there", atBreakpoint.endsWith("515"));
		command(mgr, "Run");
		// The join is bounded at 10 s, so a routine that never ends fails the next assertion
		// instead of hanging the test.
		call.join(10000);
		assertEquals(Integer.valueOf(30), result.get());
		mgr.terminateManager();
	}

	/**
	 * A variable breakpoint stops where the routine sets the variable, and a variable's length set
	 * there shows that many characters of it in the next report while the routine goes on with its
	 * whole value.
	 */
	@Test
	public void variableBreakpointAndLength() throws Exception {
		File db = tmp.newFolder("SAMPLE");
		Files.write(new File(db, "NOTES.sql").toPath(), ("CREATE PROCEDURE DEVUSER.NOTES (OUT B INTEGER)\nLANGUAGE SQL\nBEGIN\n"
				+ "  DECLARE NOTE VARCHAR(40) DEFAULT 'forty';\n  SET B = 1;\n  SET NOTE = NOTE || '!';\n  SET B = LENGTH(NOTE);\nEND\n")
				.getBytes(StandardCharsets.UTF_8));
		System.setProperty(DB2Database.ROOT_PROPERTY, tmp.getRoot().getPath());
		SessionManager mgr = new SessionManager();
		final Connection con = debugConnection(mgr, ClientComposer.composeAddVarBreakpt_i("0.DEVUSER.NOTES.", "v1", "", "NOTE", "", "1", "0", ""));
		final AtomicReference<Object> result = new AtomicReference<Object>();
		Thread call = new Thread(() -> {
			try {
				CallableStatement cs = con.prepareCall("CALL DEVUSER.NOTES(?)");
				cs.registerOutParameter(1, Types.INTEGER);
				cs.execute();
				result.set(Integer.valueOf(cs.getInt(1)));
			} catch (Exception e) {
				result.set(e);
			}
		});
		call.start();
		assertTrue(nextReport(mgr).contains("<AtLine line=\"4\""));
		command(mgr, "Run");
		String atBreakpoint = nextReport(mgr);
		assertTrue(atBreakpoint, atBreakpoint.contains("<AtLine line=\"6\"") && atBreakpoint.contains("<AtBreakPt bid=\"v1\""));
		// Sets a shown length of 3 for the variable with vid 2, so 'forty!' appears as 'for'.
		String setLen = ClientComposer.composeClientCommand_SetLen("2", "3"); // NOTE, after the parameter B
		byte[] request = ClientComposer.composeSendClientCommands(CLIENT, "1", "", "");
		assertEquals(0, mgr.getProcessorForReqV4().process((short) 20, request, new Message(setLen.getBytes(StandardCharsets.UTF_8), null)));
		command(mgr, "StepOver");
		String next = nextReport(mgr);
		assertTrue(next, next.contains("<AtLine line=\"7\"") && next.endsWith("1for"));
		command(mgr, "Run");
		call.join(10000);
		// The routine kept the whole value, since LENGTH('forty!') is 6, not 3.
		assertEquals(Integer.valueOf(6), result.get());
		mgr.terminateManager();
	}

	/**
	 * The routine's parameters and variables are declared updatable, and a value the client sets
	 * (a number and a text, as Change Value sends them) is the one the routine goes on with.
	 */
	@Test
	public void changedValuesTakeEffect() throws Exception {
		File db = tmp.newFolder("SAMPLE");
		// Unchanged, A = 5 and NOTE 'hi' would give 'hi 10!'.
		Files.write(new File(db, "GREET.sql").toPath(), ("CREATE PROCEDURE DEVUSER.GREET (IN A INTEGER, OUT B VARCHAR(40))\nLANGUAGE SQL\nBEGIN\n"
				+ "  DECLARE NOTE VARCHAR(20) DEFAULT 'hi';\n  SET B = NOTE || ' ' || (A * 2);\n  SET B = B || '!';\nEND\n")
				.getBytes(StandardCharsets.UTF_8));
		System.setProperty(DB2Database.ROOT_PROPERTY, tmp.getRoot().getPath());
		SessionManager mgr = new SessionManager();
		final Connection con = debugConnection(mgr, "<RoutineRequests rid=\"0.DEVUSER.GREET.\">"
				+ "<AddLineBreakPt bid=\"l5\" line=\"5\" state=\"1\" hitCount=\"0\" hitMode=\"\" /></RoutineRequests>");
		final AtomicReference<Object> result = new AtomicReference<Object>();
		Thread call = new Thread(() -> {
			try {
				CallableStatement cs = con.prepareCall("CALL DEVUSER.GREET(?,?)");
				cs.setInt(1, 5);
				cs.registerOutParameter(2, Types.VARCHAR);
				cs.execute();
				result.set(cs.getString(2));
			} catch (Exception e) {
				result.set(e);
			}
		});
		call.start();
		assertTrue(nextReport(mgr).contains("<AtLine line=\"4\""));
		command(mgr, "Run");
		String atBreakpoint = nextReport(mgr);
		assertTrue(atBreakpoint, atBreakpoint.contains("<AtLine line=\"5\"") && atBreakpoint.contains("updatable=\"1\" name=\"A\"")
				&& atBreakpoint.contains("updatable=\"1\" name=\"NOTE\""));
		byte[] request = ClientComposer.composeSendClientCommands(CLIENT, "1", "", "");
		// A (vid 1) becomes 21 and NOTE (vid 3, after the parameters) "bye"
		assertEquals(0, mgr.getProcessorForReqV4().process((short) 20, request,
				new Message(ClientComposer.composeSetVar("0", "1", null, null, "0", "0", "2", null), "21".getBytes(StandardCharsets.UTF_8))));
		assertEquals(0, mgr.getProcessorForReqV4().process((short) 20, request,
				new Message(ClientComposer.composeSetVar("0", "3", null, null, "0", "0", "3", null), "bye".getBytes(StandardCharsets.UTF_8))));
		command(mgr, "StepOver");
		String next = nextReport(mgr);
		assertTrue(next, next.contains("<AtLine line=\"6\"") && next.endsWith("21bye 42bye"));
		command(mgr, "Run");
		call.join(10000);
		assertEquals("bye 42!", result.get());
		mgr.terminateManager();
	}
}
