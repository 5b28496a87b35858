/*
 * Runs compile commands synchronously through RBSystem against a host registered with the RSE
 * system registry and kept under a temporary directory, and checks three results: the status code,
 * whether the program object exists, and the error lines in the EVFEVENT member named after the
 * source member. A resource-change listener, added at the end of setUp and removed in tearDown,
 * collects every SystemRemoteCommand event, so a test can see which command ran and which events
 * file it reported. The last test shows that a failing initial command of the command subsystem
 * fails the compile and ends its details with the system's message.
 */
package com.ibm.etools.iseries.remotebuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.subsystems.shells.subsystems.SystemRemoteCommand;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * A compile run through RBSystem (as CompileImmediateAction runs it) writes the events file of the
 * member's errors, which the RPG verifier and the CL syntax checker find in its source, and tells the
 * listeners its name; a member with errors makes no program.
 */
public class RBSystemCompileTest {

	private QSYSHostFactory host;
	private IBMiConnection connection;
	private RBSystem system;
	/**
	 * Filled by the listener, one entry per command event, in the order the events arrive.
	 */
	private final List<SystemRemoteCommand> commands = new ArrayList<SystemRemoteCommand>();
	private final ISystemResourceChangeListener listener = new ISystemResourceChangeListener() {
		public void systemResourceChanged(ISystemResourceChangeEvent event) {
			// Only events whose source is a SystemRemoteCommand are kept; other registry events
			// are ignored.
			if (event.getSource() instanceof SystemRemoteCommand) commands.add((SystemRemoteCommand) event.getSource());
		}
	};

	@Before
	public void setUp() throws Exception {
		File root = Files.createTempDirectory("rbcompile").toFile(); //$NON-NLS-1$
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		// The host is created through the registry with the IBM i system type, and the connection
		// is taken for that host.
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost h = RSECorePlugin.getTheSystemRegistry().createHost("Compile", ibmi, "cmp" + root.getName(), "cmp" + root.getName(), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		connection = IBMiConnection.getConnection(h);
		host = connection.getHostFactory();
		host.createLibrary("SALESLIB", null); //$NON-NLS-1$
		host.createSourceFile("SALESLIB", "QRPGLESRC", 112, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		host.createSourceFile("SALESLIB", "QCLSRC", 92, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		system = RBSystem.getSystemFor(connection);
		// Added only after the seeding, so the list starts empty for the test's own commands.
		RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(listener);
	}

	@After
	public void tearDown() {
		// Removed so the registry stops calling the listener of a finished test and filling its
		// list.
		RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(listener);
	}

	/**
	 * Reads the member named after the source member from SALESLIB/EVFEVENT, decoded as UTF-8.
	 */
	private String eventsFile(String member) throws Exception {
		return new String(host.readMember(host.getMember("SALESLIB", "EVFEVENT", member)), StandardCharsets.UTF_8); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void rpgMemberWithAnOpenBlockGetsItsErrorAndNoProgram() throws Exception {
		// The if block is never closed by an endif, which the RPG verifier reports as an error.
		host.writeMember("SALESLIB", "QRPGLESRC", "TOTAL", "RPGLE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"**FREE\nif total > 0;\n  dsply 'sum';\n*inlr = *on;\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		String command = "CRTBNDRPG PGM(SALESLIB/TOTAL) SRCFILE(SALESLIB/QRPGLESRC) SRCMBR(TOTAL) REPLACE(*YES)"; //$NON-NLS-1$
		RBStatus status = system.runCommand(command);

		// 3901 is the code the tests expect for a failed compile; the missing program object
		// confirms it.
		assertEquals(3901, status.getCode());
		assertNull(host.getObject("SALESLIB", "TOTAL", "PGM")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Exactly one command event is expected, carrying the command text and the events-file
		// name as LIB/EVFEVENT(MEMBER).
		assertEquals(1, commands.size());
		assertEquals(command, commands.get(0).getCommand());
		assertEquals("SALESLIB/EVFEVENT(TOTAL)", commands.get(0).getInfo()); //$NON-NLS-1$
		// The file's text is the assertion message, so a failure shows every event written.
		assertTrue(eventsFile("TOTAL"), eventsFile("TOTAL").contains("ERROR 0 001 1 2 2 1 2 13 RPG0001 E 30")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void clMemberIsCheckedAgainstTheSystemsCommands() throws Exception {
		host.writeMember("SALESLIB", "QCLSRC", "NIGHTLY", "CLLE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"PGM\n  SNDPGMMSG MSG('Night run') /* tell */\nENDPGM\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		// A valid member first: code 1, a program object and no ERROR line in its events file.
		assertEquals(1, system.runCommand("CRTBNDCL PGM(SALESLIB/NIGHTLY) SRCFILE(SALESLIB/QCLSRC) SRCMBR(NIGHTLY)").getCode()); //$NON-NLS-1$
		assertNotNull(host.getObject("SALESLIB", "NIGHTLY", "PGM")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(!eventsFile("NIGHTLY").contains("ERROR")); //$NON-NLS-1$ //$NON-NLS-2$

		// The plus sign continues the command onto the next line, and NOSUCH is a keyword the
		// checker cannot find among the command's parameters.
		host.writeMember("SALESLIB", "QCLSRC", "NIGHTLY", "CLLE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"PGM\n  SNDPGMMSG MSG('Night run') +\n    TOPGMQ(*EXT) NOSUCH(1)\nENDPGM\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		assertEquals(3901, system.runCommand("CRTBNDCL PGM(SALESLIB/NIGHTLY) SRCFILE(SALESLIB/QCLSRC) SRCMBR(NIGHTLY)").getCode()); //$NON-NLS-1$
		assertTrue(eventsFile("NIGHTLY"), eventsFile("NIGHTLY").contains("ERROR 0 001 1 2 2 3 2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void failedInitialCommandGivesItsMessage() throws Exception {
		// The member is valid, so any failure can only come from the initial command set below.
		host.writeMember("SALESLIB", "QCLSRC", "NIGHTLY", "CLLE", "PGM\nENDPGM\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		connection.getCommandSubSystem().setInitialCommand("CHGJOB LOG(4 00 *SECLVL)"); //$NON-NLS-1$
		RBStatus status = system.runCommand("CRTBNDCL PGM(SALESLIB/NIGHTLY) SRCFILE(SALESLIB/QCLSRC) SRCMBR(NIGHTLY)"); //$NON-NLS-1$

		assertEquals(3901, status.getCode());
		// The details end with the message of the initial command's failure.
		assertTrue(status.getDetails(), status.getDetails().endsWith("CPD0030 Command CHGJOB not found.")); //$NON-NLS-1$
	}
}
