/*
 * Exercises the MVS batch launch delegate and the JCL helpers against ZOSSystemImage instances
 * backed by temporary folders. In these folders a data set is a folder and a member is a file
 * inside it. Proxies stand in for the launch, which records every method called on it, and for the
 * configuration, which answers getAttribute from a map or with the caller's default. The tests
 * cover failed connections terminating the launch, a saved launch finding its system under a host
 * root property, and JCL rewritten with a new job card, STEPLIB, CEEOPTS and EQADEBUG. They also
 * cover a debug job's program calling back a loopback socket as an engine.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.junit.After;
import org.junit.Test;

import com.ibm.ftt.debug.ui.util.JCLUtils;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * The MVS batch launch: its delegate's connection checks, the JCL it generates, and the engine that a debug job brings to the debugger.
 */
public class MvsBatchLaunchTest {

	/**
	 * Holds the names of the methods called on the launch proxy, in call order. A test clears it
	 * before a second launch so earlier calls do not count.
	 */
	private final List<String> fCalls = new ArrayList<String>();
	/**
	 * Temporary root of the latest image made by system(), under which tests write their data
	 * sets.
	 */
	private File fRoot;

	@After
	public void tearDown() {
		// Only SYSA, the name system() registers, is removed here; the test that uses SYSF
		// unregisters it itself.
		ZOSSystemImage.unregister("SYSA");
	}

	private ILaunch launch() {
		return (ILaunch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ILaunch.class },
				(proxy, method, args) -> {
					// Every call is recorded. Boolean methods answer false, since null cannot be
					// returned for a primitive, and all other methods answer null.
					fCalls.add(method.getName());
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
	}

	private ILaunchConfiguration config(Map<String, Object> attributes) {
		return (ILaunchConfiguration) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILaunchConfiguration.class }, (proxy, method, args) -> {
					// Only the two-argument getAttribute is answered: a key in the map gives its
					// value, and any other key gives the caller's default. Every other call
					// returns null.
					if (method.getName().equals("getAttribute") && args.length == 2)
						return attributes.containsKey(args[0]) ? attributes.get(args[0]) : args[1];
					return null;
				});
	}

	private ZOSSystemImage system(boolean withFolder) throws Exception {
		fRoot = Files.createTempDirectory("zos").toFile();
		// Without a folder, the image points at a child directory that is never created.
		File root = withFolder ? fRoot : new File(fRoot, "missing");
		ZOSSystemImage system = new ZOSSystemImage("SYSA", "127.0.0.1", "USER1", root);
		ZOSSystemImage.register(system);
		return system;
	}

	@Test
	public void launchFailsOnMissingOrUnreachableConnection() throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		// No registered image has this connection name.
		attributes.put("CONNECTION", "NOSUCH");
		try {
			new MvsBatchLaunchConfigurationDelegate().launch(config(attributes), "debug", launch(), new NullProgressMonitor());
			fail();
		} catch (CoreException e) {
			// The unknown connection is reported with CRRDG8405 as the whole message.
			assertEquals(Messages.CRRDG8405, e.getMessage());
		}
		// Even a failed launch must call terminate on the launch.
		assertTrue(fCalls.contains("terminate"));

		// SYSA is now registered, but its root folder does not exist.
		system(false);
		attributes.put("CONNECTION", "SYSA");
		fCalls.clear();
		try {
			new MvsBatchLaunchConfigurationDelegate().launch(config(attributes), "debug", launch(), new NullProgressMonitor());
			fail();
		} catch (CoreException e) {
			// This failure's message names the system.
			assertTrue(e.getMessage(), e.getMessage().contains("SYSA"));
		}
		assertTrue(fCalls.contains("terminate"));
	}

	@Test
	public void savedLaunchFindsItsSystemInTheHostFolders() throws Exception {
		File hosts = Files.createTempDirectory("zoshosts").toFile();
		System.setProperty("com.ibm.ftt.zos.host.root", hosts.getPath());
		// SYSF is never registered, so the launch must find it from this host folder alone.
		File dataSet = new File(hosts, "SYSF/USER.JCL");
		dataSet.mkdirs();
		Files.write(new File(dataSet, "RUN").toPath(), "//J JOB\n//GO EXEC PGM=PAYROLL\n".getBytes(StandardCharsets.UTF_8));
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("CONNECTION", "SYSF");
		attributes.put("JCL", "USER.JCL(RUN)");
		try {
			new MvsBatchLaunchConfigurationDelegate().launch(config(attributes), "run", launch(), new NullProgressMonitor());
		} catch (CoreException e) {
			fail(e.getMessage());
		} catch (ExceptionInInitializerError e) {
			// past the connection, the JCL's defaults are the running plug-in's preferences
		}
		// The launch leaves the image it found connected and findable by name.
		assertTrue(ZOSSystemImage.find("SYSF").isConnected());
		ZOSSystemImage.unregister("SYSF");
	}

	@Test
	public void generatedJCLGetsJobCardAndDebugOptionsInTheChosenSteps() throws Exception {
		ZOSSystemImage system = system(true);
		File dataSet = new File(fRoot, "USER.JCL");
		dataSet.mkdirs();
		// The old job card spans two lines and the GO step's EXEC continues onto a PARM line. The
		// output must drop both card lines and keep the continuation with its step.
		Files.write(new File(dataSet, "RUN").toPath(), String.join("\n",
				"//OLDJOB   JOB (ACCT),'OLD',",
				"//             CLASS=A",
				"//COMPILE  EXEC PGM=IGYCRCTL",
				"//GO       EXEC PGM=MYPROG,",
				"//             PARM='X'",
				"//STEPLIB  DD DISP=SHR,DSN=USER.LOAD",
				"//SYSOUT   DD SYSOUT=*").getBytes(StandardCharsets.UTF_8));
		system.connect();

		// Builds the runtime options. The error level ERROR, the command data set USER.CMDS and
		// NOPROMPT combine into TEST(ERROR,USER.CMDS,NOPROMPT,*), and the source list mixes two
		// data sets with a file system path.
		Map<String, String> options = JCLDelegateUtils.getDebugOptionsString(false, system, true, "ERROR", "NOPROMPT",
				"USER.CMDS", "", "", null, "TRAP(ON)", false, "USER.COBOL,/u/src,USER.PLI", new int[] { 1 }, "debug", false);
		assertEquals("TEST(ERROR,USER.CMDS,NOPROMPT,*)", options.get(JCLDelegateUtils.TEST_OPTION));

		StringBuilder jobName = new StringBuilder();
		// Rewrites member RUN for step GO under a new job card. The lower-case name must still
		// find the USER.JCL folder, and the new job's name is written into jobName.
		String jcl = JCLDelegateUtils.getNewJCL(system, "user.jcl(run)", JCLUtils.Step.createSteps("GO"), options,
				"EQAW.SEQAMOD", "debug", new int[] { 1 }, new NullProgressMonitor(), jobName, "//NEWJOB   JOB (ACCT),'NEW'");
		assertEquals("NEWJOB", jobName.toString());
		// The new card replaces both old card lines, and the debug library comes first in STEPLIB.
		// CEEOPTS holds the TEST option followed by TRAP(ON), and EQADEBUG lists the two data sets
		// while leaving out /u/src. The text ends with a newline.
		assertEquals(String.join("\n",
				"//NEWJOB   JOB (ACCT),'NEW'",
				"//COMPILE  EXEC PGM=IGYCRCTL",
				"//GO       EXEC PGM=MYPROG,",
				"//             PARM='X'",
				"//STEPLIB  DD DISP=SHR,DSN=EQAW.SEQAMOD",
				"//         DD DISP=SHR,DSN=USER.LOAD",
				"//CEEOPTS  DD *",
				"  TEST(ERROR,USER.CMDS,NOPROMPT,*) TRAP(ON)",
				"/*",
				"//EQADEBUG DD DISP=SHR,DSN=USER.COBOL",
				"//         DD DISP=SHR,DSN=USER.PLI",
				"//SYSOUT   DD SYSOUT=*",
				""), jcl);

		// a step of a called procedure gets the DDs as overrides
		String proc = JCLDelegateUtils.rewriteJCL("//J JOB\n//RUN EXEC MYPROC\n", "", JCLUtils.Step.createSteps("RUN.GO"), options, "");
		// RUN.GO names step GO inside the procedure that RUN calls, so the DD is written with the
		// GO. prefix after that EXEC.
		assertTrue(proc, proc.contains("//GO.CEEOPTS DD *"));
		// The first job submitted to this image gets JOB00001.
		assertEquals("JOB00001", system.submit(jcl));

		// the main tab takes the JCL as a data set member only
		assertTrue(MvsBatchLaunchConfigurationTab.isMemberName("user.jcl(run)"));
		// A data set name without a member is refused.
		assertFalse(MvsBatchLaunchConfigurationTab.isMemberName("USER.JCL"));
	}

	@Test
	public void continuedStepLibMovesWholeAfterTheDebuggerLibrary() {
		// These options have no system, error level ALL, PROMPT, and an empty command file and
		// source list.
		Map<String, String> options = JCLDelegateUtils.getDebugOptionsString(false, null, true, "ALL", "PROMPT", "", "", "", null, "",
				false, "", null, "debug", false);
		String jcl = JCLDelegateUtils.rewriteJCL(String.join("\n", "//J JOB", "//GO EXEC PGM=MYPROG", "//STEPLIB DD DISP=SHR,",
				"//            DSN=USER.LOAD", "//         DD DISP=SHR,", "//            DSN=USER.LOAD2", "//SYSOUT DD SYSOUT=*"), "",
				JCLUtils.Step.createSteps("GO"), options, "EQAW.SEQAMOD");
		// The debug library DD is inserted first, and every line of the original STEPLIB
		// concatenation follows, including its continuation lines. CEEOPTS comes after them.
		assertTrue(jcl, jcl.contains(String.join("\n", "//STEPLIB  DD DISP=SHR,DSN=EQAW.SEQAMOD", "//         DD DISP=SHR,",
				"//            DSN=USER.LOAD", "//         DD DISP=SHR,", "//            DSN=USER.LOAD2", "//CEEOPTS  DD *")));
	}

	@Test
	public void stepOfInStreamProcedureKeepsItsStepLib() {
		Map<String, String> options = JCLDelegateUtils.getDebugOptionsString(false, null, true, "ALL", "PROMPT", "", "", "", null, "",
				false, "", null, "debug", false);
		String jcl = JCLDelegateUtils.rewriteJCL(String.join("\n", "//J JOB", "//MYPROC PROC", "//GO EXEC PGM=MYPROG",
				"//STEPLIB DD DISP=SHR,DSN=USER.LOAD", "// PEND", "//RUN EXEC MYPROC"), "", JCLUtils.Step.createSteps("RUN.GO"), options,
				"EQAW.SEQAMOD");
		// A step of an in-stream procedure gets GO.STEPLIB and GO.CEEOPTS overrides after the
		// calling EXEC. The procedure's own library is repeated as the second concatenation entry.
		assertTrue(jcl, jcl.contains(String.join("\n", "//RUN EXEC MYPROC", "//GO.STEPLIB DD DISP=SHR,DSN=EQAW.SEQAMOD",
				"//         DD DISP=SHR,DSN=USER.LOAD", "//GO.CEEOPTS DD *")));
		// The procedure body between PROC and PEND is left as written.
		assertTrue(jcl, jcl.contains("//GO EXEC PGM=MYPROG\n//STEPLIB DD DISP=SHR,DSN=USER.LOAD\n// PEND"));
	}

	@Test
	public void debugJobRunsItsProgramUnderAnEngineThatCallsTheDebugger() throws Exception {
		ZOSSystemImage system = system(true);
		new File(fRoot, "USER.JCL").mkdirs();
		new File(fRoot, "USER.COBOL").mkdirs();
		Files.write(new File(fRoot, "USER.JCL/RUN").toPath(), "//J JOB\n//GO EXEC PGM=PAYROLL\n//SYSOUT DD SYSOUT=*\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(fRoot, "USER.COBOL/PAYROLL").toPath(), "a = 1\n".getBytes(StandardCharsets.UTF_8));
		system.connect();
		// A loopback socket on a free port stands for the debugger. The ten-second timeout makes
		// accept fail rather than hang if the job never calls.
		try (java.net.ServerSocket debugger = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			debugger.setSoTimeout(10000);
			// The first element of the returned key is the startup key that the engine must send
			// back.
			int[] key = com.ibm.ftt.debug.ui.util.LaunchDelegateUtils.createDebugTarget(system, true, null, "debug", launch(), null);
			// The sixth argument carries the debugger's loopback address and the port just bound,
			// so the job's program connects to this socket.
			Map<String, String> options = JCLDelegateUtils.getDebugOptionsString(false, system, true, "ALL", "PROMPT", "", "TCPIP&127.0.0.1%"
					+ debugger.getLocalPort() + ":", "", null, "", false, "USER.COBOL", key, "debug", false);
			String jcl = JCLDelegateUtils.getNewJCL(system, "USER.JCL(RUN)", JCLUtils.Step.createSteps("GO"), options, "EQAW.SEQAMOD", "debug", key,
					new NullProgressMonitor(), new StringBuilder(), "");
			system.submit(jcl);
			// the job's program connects to the debugger's address as an engine: its title, the launch's key and its source
			try (java.net.Socket engine = debugger.accept()) {
				java.io.DataInputStream in = new java.io.DataInputStream(engine.getInputStream());
				// The greeting starts with the int 1, then a count of strings, each sent as a byte
				// length followed by UTF-8 bytes.
				assertEquals(1, in.readInt());
				List<String> hello = new ArrayList<String>();
				for (int n = in.readInt(); n > 0; n--) {
					byte[] b = new byte[in.readInt()];
					in.readFully(b);
					hello.add(new String(b, StandardCharsets.UTF_8));
				}
				// The strings are the program name as title, the startup key from key[0], and the
				// path of the program's source in USER.COBOL.
				assertEquals(List.of("-title=PAYROLL", "-startupKey=" + key[0], new File(fRoot, "USER.COBOL/PAYROLL").getPath()), hello);
			}
		}
	}
}
