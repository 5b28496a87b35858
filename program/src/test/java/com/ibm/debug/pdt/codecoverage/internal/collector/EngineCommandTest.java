package com.ibm.debug.pdt.codecoverage.internal.collector;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The collector's engine command, run from the PATH as the README starts it (stubs/bin first, JAVA_HOME not set and an
 * older java on the PATH), starts the stand-in engine, which connects to the collector's port.
 */
public class EngineCommandTest
{
	@Test
	public void engineStartsWithoutJavaHome() throws Exception
	{
		AbstractDebugEngineLauncher launcher = DebugEngineLauncherFactory.getLauncher();
		File program = File.createTempFile("prog", ".txt");
		Files.write(program.toPath(), "a = 1\n".getBytes());
		try (ServerSocket daemon = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			daemon.setSoTimeout(30000);
			File bin = new File("../stubs/bin").getCanonicalFile(); // first on the PATH, where the command is found
			List<String> command = new ArrayList<String>();
			command.add(new File(bin, launcher.getDebugEngineCommand(false)).getPath());
			command.addAll(launcher.getDebugEngineParameters(daemon.getLocalPort(), program.getPath(), null));
			ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
			pb.environment().remove("JAVA_HOME");
			pb.environment().put("PATH", bin + ":/usr/bin:/bin");
			Process engine = pb.start();
			try (Socket connection = daemon.accept()) {
				assertTrue(connection.isConnected());
			} finally {
				engine.destroyForcibly();
				program.delete();
			}
		}
	}
}
