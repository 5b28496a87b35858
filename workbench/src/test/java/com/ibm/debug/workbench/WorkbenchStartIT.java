/*
 * Starts the assembled workbench under target/eclipse in separate JVMs, each running a different
 * application, and checks what each one prints, writes, sends over a socket or reports from its
 * framework console. command builds the launcher command line that every test shares, and each
 * test adds its own -data, -application and arguments. Tests share no state in memory, only
 * folders under target. The tests that need a window skip when DISPLAY is unset, and the
 * long-running children are always stopped in finally blocks.
 */
package com.ibm.debug.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Starts the assembled workbench (target/eclipse) the way the README does. */
public class WorkbenchStartIT {

	/**
	 * A relative path, resolved against the test JVM's working directory, so the tests expect to
	 * run from the module folder.
	 */
	private static final File ECLIPSE = new File("target/eclipse");

	/**
	 * For command("-data", "w") the result is: java, -jar, absolute launcher.jar, -configuration,
	 * file: plus the absolute configuration path ending in a slash, -noSplash, -data, w. The
	 * caller's arguments always come last.
	 */
	private static List<String> command(String... args) {
		List<String> cmd = new ArrayList<>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-jar");
		cmd.add(new File(ECLIPSE, "launcher.jar").getAbsolutePath());
		cmd.add("-configuration");
		cmd.add("file:" + new File(ECLIPSE, "configuration").getAbsolutePath() + "/");
		cmd.add("-noSplash");
		cmd.addAll(List.of(args));
		return cmd;
	}

	@Test
	public void passwordGeneratorApplicationPrintsItsHelp() throws Exception {
		Process p = new ProcessBuilder(command("-data", "target/it-app-workspace", "-application",
				"com.ibm.debug.pdt.genpassword.application", "-h")).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The help output is read to the end first, so waitFor mostly confirms the exit. Unlike
		// the collector help test, this one does not check the exit code.
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertTrue(out, out.contains("Encrypted Password and Password Keyring Generator"));
		assertTrue(out, out.contains("-filename"));
	}

	@Test
	public void htmlReportApplicationWritesTheReportOfEachStoredResult() throws Exception {
		// a stored result run1: HELLO/hello.cbl with lines 3 and 5 of 3, 5, 7, 9 hit, PAYROLL/payroll.cbl with none;
		// run2: HELLO/hello.cbl with all four hit
		File dir = new File("target/it-html-report").getAbsoluteFile();
		Files.createDirectories(dir.toPath());
		// Removes plain files left by earlier runs. Subfolders stay, which is why the two old
		// index files are deleted by name just below.
		for (File f : dir.listFiles()) {
			if (f.isFile()) {
				f.delete();
			}
		}
		// Deleting the old reports makes the later isFile check prove that this run wrote them.
		new File(dir, "html/run1/index.html").delete();
		new File(dir, "html/run2/index.html").delete();
		Files.writeString(new File(dir, "run1.clcoveragedata").toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LLC>"
				+ "<lineLevelCoverageClass mode=\"Pass\" className=\"HELLO/hello.cbl\" sourceFile=\"hello.cbl\" pgmLang=\"6\""
				+ " signatures=\"MAIN-PARA+\" lines=\"#3+222,\" hits=\"M\"/>"
				+ "<lineLevelCoverageClass mode=\"Pass\" className=\"PAYROLL/payroll.cbl\" sourceFile=\"payroll.cbl\" pgmLang=\"6\""
				+ " signatures=\"MAIN-PARA+\" lines=\"#3+222,\" hits=\"A\"/></LLC>");
		Files.writeString(new File(dir, "run2.clcoveragedata").toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LLC>"
				+ "<lineLevelCoverageClass mode=\"Pass\" className=\"HELLO/hello.cbl\" sourceFile=\"hello.cbl\" pgmLang=\"6\""
				+ " signatures=\"MAIN-PARA+\" lines=\"#3+222,\" hits=\"P\"/></LLC>");
		// the names as the usage line gives them, in the results' folder
		Process p = new ProcessBuilder(command("-data", new File("target/it-app-workspace").getAbsolutePath(), "-consoleLog", "-application",
				"com.ibm.debug.pdt.codecoverage.report.birt.htmlReportGenerator", "run1", "run2"))
				.directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		File index = new File(dir, "html/run1/index.html");
		assertTrue(out, index.isFile());
		String html = Files.readString(index.toPath());
		assertTrue(html, html.contains("<title>run1</title>"));
		assertTrue(html, html.contains("hello.cbl"));
		assertTrue(html, html.contains("payroll.cbl"));
		// Both files of run1 count: 2 lines hit out of 4 + 4 = 8, and 2 / 8 gives 25%. run2 has
		// only hello.cbl, with 4 of 4 lines, which gives 100%.
		assertTrue(html, html.contains("Line coverage: 2 / 8 (25%)"));
		html = Files.readString(new File(dir, "html/run2/index.html").toPath());
		assertTrue(html, html.contains("Line coverage: 4 / 4 (100%)"));
	}

	@Test
	public void codeCoverageCollectorApplicationPrintsItsHelp() throws Exception {
		Process p = new ProcessBuilder(command("-data", "target/it-app-workspace", "-application",
				"com.ibm.debug.pdt.codecoverage.collector.application", "-help")).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(out, 0, p.exitValue());
		assertTrue(out, out.contains("Code Coverage Collector"));
		assertTrue(out, out.contains("Syntax: [options] program [program arguments]"));
	}

	@Test
	public void codeCoverageCollectorApplicationWritesItsResultAndLogsNoError() throws Exception {
		File dir = new File("target/it-collector").getAbsoluteFile();
		Files.createDirectories(dir.toPath());
		File program = new File(dir, "prog.txt");
		Files.writeString(program.toPath(), "a = 1\nb = a\n");
		// the collector starts the stand-in engine from the PATH, as the README says
		ProcessBuilder pb = new ProcessBuilder(command("-data", "target/it-app-workspace", "-consoleLog", "-application",
				"com.ibm.debug.pdt.codecoverage.collector.application", "-output=" + dir, program.getPath())).redirectErrorStream(true);
		// Puts ../stubs/bin ahead of the inherited PATH, so a program of the same name there is
		// found before any other.
		pb.environment().put("PATH", new File("../stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertTrue(out, out.contains("CRRDG7109I The code coverage results were saved to " + dir));
		// Eclipse log entries start with !ENTRY, the plug-in id and a severity, where 4 is an
		// error. (?s) lets the pattern span the whole multi-line output.
		assertFalse(out, out.matches("(?s).*!ENTRY \\S+ 4 .*"));
	}

	@Test
	public void codeCoverageCollectorApplicationSendsTheStopCommandToTheDaemonPort() throws Exception {
		// try-with-resources closes the listener even when an assertion fails. The timeout makes
		// accept throw after 120 seconds instead of waiting forever for a connection.
		try (ServerSocket daemon = new ServerSocket(0)) {
			daemon.setSoTimeout(120_000);
			Process p = new ProcessBuilder(command("-data", "target/it-app-workspace", "-application",
					"com.ibm.debug.pdt.codecoverage.collector.application", "-stopdaemon=" + daemon.getLocalPort()))
					.redirectErrorStream(true).start();
			try (Socket s = daemon.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
				// The exact sequence is an int, a long and an int, and then read() returning -1.
				// The -1 shows the collector closed the connection without sending anything more.
				assertEquals(-3, in.readInt());
				assertEquals(3141592653589793238L, in.readLong());
				assertEquals(1, in.readInt());
				assertEquals(-1, in.read());
			}
			// Read only after the socket exchange. The child's output is collected to the end
			// before waitFor.
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(p.waitFor(120, TimeUnit.SECONDS));
			assertEquals(out, 0, p.exitValue());
		}
	}

	@Test
	public void standaloneDebuggerOpensAndListensOnTheDaemonPortOfItsCommandLine() throws Exception {
		assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
		int port;
		// The port is released before the debugger starts, so the debugger can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Process p = new ProcessBuilder(command("-data", "target/it-idebug-workspace", "-consoleLog", "-application",
				"com.ibm.debug.idebug.platform.application", "-qport", String.valueOf(port)))
				.redirectErrorStream(true).redirectOutput(new File("target/it-idebug.log")).start();
		try {
			boolean listening = false;
			long end = System.currentTimeMillis() + 180_000;
			// Tries to connect every 2 seconds and closes each connection at once. It stops on the
			// first success, when the child dies, or after 180 seconds.
			while (!listening && p.isAlive() && System.currentTimeMillis() < end) {
				Thread.sleep(2000);
				try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
					listening = true;
				} catch (IOException e) {
					// not yet
				}
			}
			// Checked before listening, so a debugger that ended shows this message instead of a
			// plain failure of the next assertion.
			assertTrue("the debugger ended", p.isAlive());
			assertTrue(listening);
		} finally {
			// Asks the child to stop, then kills it if it is still alive after 30 seconds, so no
			// workbench outlives the test.
			p.destroy();
			if (!p.waitFor(30, TimeUnit.SECONDS)) {
				p.destroyForcibly();
			}
		}
	}

	@Test
	public void workbenchStartsWithEveryBundleOfTheProgramActive() throws Exception {
		assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
		File log = new File("target/it-workbench.log");
		File workspace = new File("target/it-workspace");
		// -console without a port reads the framework's commands from standard input
		Process p = new ProcessBuilder(command("-data", workspace.getPath(), "-consoleLog", "-console"))
				.redirectErrorStream(true).redirectOutput(log).start();
		// Closing the console stream at the end of the try closes the child's standard input.
		try (OutputStream console = p.getOutputStream()) {
			String text = "";
			List<String> program = new ArrayList<>();
			long end = System.currentTimeMillis() + 180_000;
			// the workbench starts the program's plug-ins as it opens its window
			while (System.currentTimeMillis() < end && !text.contains("ACTIVE      com.ibm.debug.workbench_")) {
				Thread.sleep(3000);
				console.write("ss\n".getBytes(StandardCharsets.UTF_8));
				console.flush();
				Thread.sleep(1000);
				text = Files.readString(log.toPath());
			}
			// One more listing after a pause, so the check covers bundles that became active after
			// the loop ended.
			Thread.sleep(3000);
			console.write("ss\n".getBytes(StandardCharsets.UTF_8));
			console.flush();
			Thread.sleep(2000);
			text = Files.readString(log.toPath());
			// Only the newest listing, taken from its last header onward, is checked. With no
			// header in the log, lastIndexOf returns -1 and substring throws.
			String last = text.substring(text.lastIndexOf("id\tState"));
			for (String line : last.split("\n")) {
				// A row such as 57, ACTIVE, com.ibm.debug.workbench_ matches. A com.ibm.icu_ row
				// is left out, and a RESOLVED com.ibm row is kept and then fails the ACTIVE check
				// below.
				if (line.matches("\\d+\\s+\\w+\\s+com\\.ibm\\.(?!icu_).*")) { // the program's bundles, not ICU
					program.add(line.trim());
				}
			}
			assertTrue(text, text.contains("ACTIVE      org.eclipse.ui.workbench_"));
			// Requiring more than one row keeps an empty or near-empty listing from passing the
			// loop below without checking anything.
			assertTrue(text, program.size() > 1);
			for (String line : program) {
				assertTrue(line, line.contains("ACTIVE"));
			}
			// Searches the whole log, startup messages included, not only the last listing.
			assertEquals(text, -1, text.indexOf("could not be resolved"));
			assertEquals(text, -1, text.indexOf("FrameworkEvent ERROR"));
		} finally {
			p.destroy();
			if (!p.waitFor(30, TimeUnit.SECONDS)) {
				p.destroyForcibly();
			}
		}
	}
}
