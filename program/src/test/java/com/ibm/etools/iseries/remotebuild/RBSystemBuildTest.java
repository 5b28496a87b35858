/*
 * Exercises remote builds end to end against a host whose libraries, source files, members and
 * objects live under a new temporary directory for each test. Each test seeds that host in setUp,
 * writes its build arguments under a fresh tag, submits a CALL of a build program with the tag as
 * its parameter, and then checks the returned status, the objects the build left behind or the job
 * it started. The submit helper fixes the order these steps need: server status, new tag,
 * arguments, then the command.
 */
package com.ibm.etools.iseries.remotebuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.rse.core.model.Host;
import org.junit.Before;
import org.junit.Test;

import com.ibm.etools.iseries.comm.interfaces.ISeriesJobName;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * Remote builds through RBSystem against the folder-kept host: the build styles write their
 * arguments under a new tag and submit the build program of the style (as SubmitBuildCommand and
 * SubmitBuildProgram do); the submitted job is named in the status for its job ticket.
 */
public class RBSystemBuildTest {

	/**
	 * Used to seed and inspect the same host the RBSystem under test builds on, through the
	 * connection that owns it.
	 */
	private QSYSHostFactory host;
	private RBSystem system;
	private IBMiConnection connection;

	@Before
	public void setUp() throws Exception {
		File root = Files.createTempDirectory("rbhost").toFile(); //$NON-NLS-1$
		// The host root is set before the connection is constructed, and the host name below takes
		// the directory's name, so each run of setUp names a distinct system.
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		Host h = new Host(null, null, "build", "sys" + root.getName(), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// A submitted build job is expected to carry this user, in upper case as DEVELOPER.
		h.setDefaultUserId("developer"); //$NON-NLS-1$
		connection = new IBMiConnection(h);
		host = connection.getHostFactory();
		// One library and one source file with member HELLO, one line of RPG, which the
		// command-style builds compile.
		host.createLibrary("BLDLIB", null); //$NON-NLS-1$
		host.createSourceFile("BLDLIB", "QRPGLESRC", 112, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		host.writeMember("BLDLIB", "QRPGLESRC", "HELLO", "RPGLE", "dsply 'hello';\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		system = RBSystem.getSystemFor(connection);
	}

	/**
	 * The server must report OK and the arguments must be stored under the tag before the command
	 * naming that tag is submitted; for example, with tag T the template "CALL QDEVTOOLS/QRBCMDBLD
	 * PARM({0})" becomes "CALL QDEVTOOLS/QRBCMDBLD PARM(T)". Any failed step fails the test before
	 * anything is submitted.
	 */
	private RBStatus submit(String template, Map<String, String> args) {
		assertTrue(system.getServerStatus().isOK());
		String tag = system.getNextTag();
		assertTrue(system.writeArguments(tag, args).isOK());
		return system.submitCommand(MessageFormat.format(template, tag));
	}

	@Test
	public void commandStyleBuildRunsTheBuildCommandInASubmittedJob() {
		Map<String, String> args = new HashMap<String, String>();
		args.put("ProjectName", "hello"); //$NON-NLS-1$ //$NON-NLS-2$
		args.put("AssociatedLibrary", "BLDLIB"); //$NON-NLS-1$ //$NON-NLS-2$
		args.put("BuildCommand", "CRTBNDRPG PGM(BLDLIB/HELLO) SRCFILE(BLDLIB/QRPGLESRC) SRCMBR(HELLO)"); //$NON-NLS-1$ //$NON-NLS-2$
		RBStatus status = submit("CALL QDEVTOOLS/QRBCMDBLD PARM({0})", args); //$NON-NLS-1$

		// Code 2 is the code a submitted build is expected to report, and the status's first
		// object is the submitted job's name.
		assertEquals(2, status.getCode());
		ISeriesJobName job = (ISeriesJobName) status.getObjects()[0];
		assertEquals("DEVELOPER", job.getUser()); //$NON-NLS-1$
		// Asserted right after submitCommand returns, so the submitted job must already have run
		// the build command.
		assertNotNull(host.getObject("BLDLIB", "HELLO", "PGM")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void messageOfASubmittedBuildNamesItsCommand() {
		Map<String, String> args = new HashMap<String, String>();
		args.put("BuildCommand", "CRTBNDRPG PGM(BLDLIB/HELLO) SRCFILE(BLDLIB/QRPGLESRC)"); //$NON-NLS-1$ //$NON-NLS-2$
		// The tag and command are put together by hand here, without the helper's server-status
		// check.
		String tag = system.getNextTag();
		assertTrue(system.writeArguments(tag, args).isOK());
		RBStatus status = system.submitCommand("CALL QDEVTOOLS/QRBCMDBLD PARM(" + tag + ")"); //$NON-NLS-1$ //$NON-NLS-2$

		ISeriesJobName job = (ISeriesJobName) status.getObjects()[0];
		// The details name the submitted command and then the job-submitted message with the job's
		// qualified name taken from the status.
		assertEquals("The command CALL QDEVTOOLS/QRBCMDBLD PARM(" + tag + ") was submitted to batch. CPC1221 Job " //$NON-NLS-1$ //$NON-NLS-2$
				+ job.getQualifiedJobName() + " submitted.", status.getDetails()); //$NON-NLS-1$
	}

	@Test
	public void ticketOfASubmittedBuildTakesItsJobStatusFromTheSystem() throws Exception {
		Map<String, String> args = new HashMap<String, String>();
		args.put("AssociatedLibrary", "BLDLIB"); //$NON-NLS-1$ //$NON-NLS-2$
		args.put("BuildCommand", "CRTBNDRPG PGM(BLDLIB/HELLO) SRCFILE(BLDLIB/QRPGLESRC) SRCMBR(HELLO)"); //$NON-NLS-1$ //$NON-NLS-2$
		ISeriesJobName job = (ISeriesJobName) submit("CALL QDEVTOOLS/QRBCMDBLD PARM({0})", args).getObjects()[0]; //$NON-NLS-1$
		// The constants come from this package's JobTicket, the ticket itself from the jobs
		// subsystem's class of the same name, hence the fully qualified type.
		com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicket ticket = new com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicket(
				connection.getQSYSJobSubSystem(), job.getNumber(), job.getUser(), job.getName(), JobTicket.TASK_BUILD, null);
		// The refresh is what reads the job's status from the system; the test expects the job to
		// have finished with its output on an output queue.
		ticket.refresh();
		assertEquals(JobTicket.STATUS_OUTQ, ticket.getJobStatus());
		assertTrue(ticket.isFinished());
	}

	@Test
	public void pushOfASourceTypeKeepsTheMemberRecords() throws Exception {
		// The records start with columns of digits, which the type change must keep byte for byte.
		String records = "000100251201     C                   EVAL      X = 1\n000200261217     C                   EVAL      X = 2\n"; //$NON-NLS-1$
		host.writeMember("BLDLIB", "QRPGLESRC", "DATED", "RPGLE", records.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The project tree of library, source file and member is built by hand; the member's
		// extension is SQLRPGLE while the member on the host was written as RPGLE.
		RBLibrary library = new RBLibrary("BLDLIB", 0, 0); //$NON-NLS-1$
		RBSourceFile file = new RBSourceFile("QRPGLESRC", 0, 0); //$NON-NLS-1$
		library.addChild(file);
		RBMember member = new RBMember("DATED.SQLRPGLE", 0, 0); //$NON-NLS-1$
		file.addChild(member);

		assertTrue(system.modifyMemberSourceType(member).isOK());
		// The member is stored at LIB/FILE.FILE/MEMBER.TYPE under the host root, so reading that
		// path checks both the new type and that the records are unchanged.
		assertEquals(records, new String(Files.readAllBytes(new File(host.getRoot(), "BLDLIB/QRPGLESRC.FILE/DATED.SQLRPGLE").toPath()), StandardCharsets.UTF_8)); //$NON-NLS-1$
	}

	@Test
	public void programStyleBuildRunsTheCompileThenTheBindMember() throws Exception {
		// The build source file holds the two CL members the program style runs, one that compiles
		// the module and one that binds it into APP.
		host.createSourceFile("BLDLIB", "QBLDSRC", 112, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		host.writeMember("BLDLIB", "QBLDSRC", "COMPILE", "CLLE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"CRTRPGMOD MODULE(BLDLIB/HELLO) SRCFILE(BLDLIB/QRPGLESRC)\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		host.writeMember("BLDLIB", "QBLDSRC", "BIND", "CLLE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"CRTPGM PGM(BLDLIB/APP) MODULE(BLDLIB/HELLO)\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		Map<String, String> args = new HashMap<String, String>();
		args.put("AssociatedLibrary", "BLDLIB"); //$NON-NLS-1$ //$NON-NLS-2$
		args.put("BuildSourceFile", "QBLDSRC"); //$NON-NLS-1$ //$NON-NLS-2$
		args.put("CompileMember", "COMPILE"); //$NON-NLS-1$ //$NON-NLS-2$
		args.put("BindMember", "BIND"); //$NON-NLS-1$ //$NON-NLS-2$
		RBStatus status = submit("CALL QDEVTOOLS/QRBPGMBLD PARM({0})", args); //$NON-NLS-1$

		assertEquals(2, status.getCode());
		// Program APP is bound from module HELLO, so both objects being present shows the compile
		// member and then the bind member ran.
		assertNotNull(host.getObject("BLDLIB", "HELLO", "MODULE")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertNotNull(host.getObject("BLDLIB", "APP", "PGM")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void aBuildOfAMissingMemberMakesNoObject() {
		Map<String, String> args = new HashMap<String, String>();
		args.put("BuildCommand", "CRTBNDRPG PGM(BLDLIB/GONE) SRCFILE(BLDLIB/QRPGLESRC)"); //$NON-NLS-1$ //$NON-NLS-2$
		RBStatus status = submit("CALL QDEVTOOLS/QRBCMDBLD PARM({0})", args); //$NON-NLS-1$

		// The submission still reports code 2 although the build finds no member GONE, because the
		// code only tells that the job was submitted.
		assertEquals(2, status.getCode());
		assertNull(host.getObject("BLDLIB", "GONE", "PGM")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Run directly rather than in batch, the same command reports its failure in the status.
		assertFalse(system.runCommand("CRTBNDRPG PGM(BLDLIB/GONE) SRCFILE(BLDLIB/QRPGLESRC)").isOK()); //$NON-NLS-1$
	}
}
