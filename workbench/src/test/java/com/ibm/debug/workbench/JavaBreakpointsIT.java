package com.ibm.debug.workbench;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the test bundle's application (src/test/breakpoints-bundle) in the assembled runtime, started
 * from target/it-configuration (the assembly's configuration plus that bundle): it debugs small Java
 * programs under the JDT debugger with a trace point and with a stack pattern breakpoint.
 */
public class JavaBreakpointsIT {

	private static String out;
	private static int exit;

	@BeforeClass
	public static void runTheApplication() throws Exception {
		assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar",
				new File("target/eclipse/launcher.jar").getPath(), "-configuration",
				"file:" + new File("target/it-configuration").getAbsolutePath() + "/", "-noSplash", "-consoleLog",
				"-data", new File("target/it-breakpoints-workspace").getAbsolutePath(),
				"-application", "com.ibm.debug.workbench.tests.breakpoints").redirectErrorStream(true).start();
		out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(out, p.waitFor(300, TimeUnit.SECONDS));
		exit = p.exitValue();
		System.out.println(out);
	}

	@Test
	public void tracePointWritesItsMessageOnEachPassWhileTheProgramRunsOn() {
		assertTrue(out, out.contains("TRACEPOINT-IT PASS"));
	}

	@Test
	public void stackPatternBreakpointStopsOnlyUnderTheMatchingCaller() {
		assertTrue(out, out.contains("STACKPATTERN-IT PASS"));
	}

	@Test
	public void incomingEngineConnectionsLaunchWithTheDebugUIsDaemonDelegate() {
		assertTrue(out, out.contains("DAEMON-IT PASS com.ibm.debug.pdt.internal.ui.launchconfig.DaemonLaunchConfigurationDelegate"));
	}

	@Test
	public void applicationEndsWithExitCodeZero() {
		assertTrue(out, exit == 0);
	}
}
