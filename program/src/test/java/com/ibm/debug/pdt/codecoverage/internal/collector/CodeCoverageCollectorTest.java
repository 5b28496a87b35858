/*
 * Runs CodeCoverageCollector.start in-process with a hand-built application context and captures
 * what it prints, so a test can check the messages shown for a bad command line. The run helper
 * swaps System.out for a UTF-8 buffer, expects EXIT_OK from the start call, and puts the real
 * stream back in finally so that later tests still print normally.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * The collector application, started headless with its command line arguments. (Help and the collecting
 * modes read the platform's install and instance locations, so they run only in the started runtime.)
 */
public class CodeCoverageCollectorTest {

	private static String run(String... args) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			// The exit value must be EXIT_OK even for the rejected command line of the test below,
			// so the error can only be seen in the printed text.
			assertEquals(IApplication.EXIT_OK, new CodeCoverageCollector().start(context(args)));
		} finally {
			System.setOut(stdout);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void anOptionWithoutItsValueIsReportedWithTheHelpPrompt() throws Exception {
		String out = run("-output");

		assertTrue(out, out.contains("CRRDG7015E The option output requires a value."));
		assertTrue(out, out.contains("For help, run the command with the -help option."));
	}

	private static IApplicationContext context(String... args) {
		return new IApplicationContext() {
			// Only getArguments carries data, handing over the argument array under
			// APPLICATION_ARGS; the branding methods all return null and the two callbacks do
			// nothing.
			public Map getArguments() { return Map.of(IApplicationContext.APPLICATION_ARGS, args); }
			public void applicationRunning() { }
			public String getBrandingApplication() { return null; }
			public String getBrandingName() { return null; }
			public String getBrandingDescription() { return null; }
			public String getBrandingId() { return null; }
			public String getBrandingProperty(String key) { return null; }
			public Bundle getBrandingBundle() { return null; }
			public void setResult(Object result, IApplication application) { }
		};
	}
}
