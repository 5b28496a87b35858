package com.ibm.debug.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Starts the assembled workbench (target/eclipse) the way the README does. */
public class WorkbenchStartIT {

	private static final File ECLIPSE = new File("target/eclipse");

	private static List<String> command(String... args) {
		List<String> cmd = new ArrayList<>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-jar");
		cmd.add(new File(ECLIPSE, "launcher.jar").getPath());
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
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertTrue(out, out.contains("Encrypted Password and Password Keyring Generator"));
		assertTrue(out, out.contains("-filename"));
	}

	@Test
	public void workbenchStartsWithEveryBundleOfTheProgramActive() throws Exception {
		assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
		File log = new File("target/it-workbench.log");
		File workspace = new File("target/it-workspace");
		// -console without a port reads the framework's commands from standard input
		Process p = new ProcessBuilder(command("-data", workspace.getPath(), "-consoleLog", "-console"))
				.redirectErrorStream(true).redirectOutput(log).start();
		try (OutputStream console = p.getOutputStream()) {
			String text = "";
			List<String> program = new ArrayList<>();
			long end = System.currentTimeMillis() + 180_000;
			// the workbench starts the program's plug-ins after it has opened its window
			while (System.currentTimeMillis() < end && !text.contains("ACTIVE      com.ibm.debug.workbench_")) {
				Thread.sleep(3000);
				console.write("ss\n".getBytes(StandardCharsets.UTF_8));
				console.flush();
				Thread.sleep(1000);
				text = Files.readString(log.toPath());
			}
			Thread.sleep(3000);
			console.write("ss\n".getBytes(StandardCharsets.UTF_8));
			console.flush();
			Thread.sleep(2000);
			text = Files.readString(log.toPath());
			String last = text.substring(text.lastIndexOf("id\tState"));
			for (String line : last.split("\n")) {
				if (line.matches("\\d+\\s+\\w+\\s+com\\.ibm\\.(?!icu_).*")) { // the program's bundles, not ICU
					program.add(line.trim());
				}
			}
			assertTrue(text, text.contains("ACTIVE      org.eclipse.ui.workbench_"));
			assertTrue(text, program.size() > 1);
			for (String line : program) {
				assertTrue(line, line.contains("ACTIVE"));
			}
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
