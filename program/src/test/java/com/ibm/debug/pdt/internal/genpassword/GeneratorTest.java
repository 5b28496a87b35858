/*
 * Calls the password generator's command-line entry with sample arguments and checks its return
 * code, 0 for help and -1 for errors, and the message ids it prints. Standard output is swapped
 * for a buffer before each test and put back after it. The last test goes through start() with a
 * proxy application context to show that the -1 reaches the launcher.
 */
package com.ibm.debug.pdt.internal.genpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.eclipse.equinox.app.IApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The password generator application's command-line handling. */
public class GeneratorTest {

	/**
	 * JUnit makes a new instance for each test, so output() holds only the current test's
	 * printing.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream saved;

	@Before
	public void captureOutput() {
		// Kept so restoreOutput can put the real stream back even when a test fails; without it
		// later tests would print into this buffer.
		saved = System.out;
		// Autoflush and UTF-8, matching how output() decodes the buffer.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@After
	public void restoreOutput() {
		System.setOut(saved);
	}

	private String output() {
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void shortHelpOptionPrintsTheHelp() {
		assertEquals(0, Generator.runGenpassword(new String[] { "-h" }));
		assertTrue(output(), output().contains(Messages.Product_Name));
		assertTrue(output(), output().contains("-filename"));
	}

	@Test
	public void unknownOptionIsRejected() {
		assertEquals(-1, Generator.runGenpassword(new String[] { "-color=red" }));
		// The error must name the rejected option, not only carry its message id.
		assertTrue(output(), output().contains("CRRDG9403E") && output().contains("-color"));
	}

	@Test
	public void toolOutsideTheAcceptedListIsRejected() {
		assertEquals(-1, Generator.runGenpassword(new String[] { "-tool=editor", "-filename=x.properties" }));
		assertTrue(output(), output().contains("CRRDG9402E"));
	}

	@Test
	public void missingFilenameIsReported() {
		// A tool is given but no file name, so the error must name -filename.
		assertEquals(-1, Generator.runGenpassword(new String[] { "-t=rds" }));
		assertTrue(output(), output().contains("CRRDG9409E") && output().contains("-filename"));
	}

	@Test
	public void launcherGetsTheErrorCode() throws Exception {
		// The proxy returns this map for getArguments and null for every other method.
		Object arguments = Collections.singletonMap(IApplicationContext.APPLICATION_ARGS, new String[] { "-color=red" });
		IApplicationContext context = (IApplicationContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IApplicationContext.class },
				(proxy, method, args) -> method.getName().equals("getArguments") ? arguments : null);
		assertEquals(-1, new Generator().start(context));
	}
}
