/*
 * Checks that PiclEngineLauncher can start an engine whose path contains a space, using a shell
 * script that leaves a marker file beside itself.
 */
package com.ibm.debug.idebug.engine;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PiclEngineLauncherTest
{
	/**
	 * This field is static because the static nested Launcher reads it when validateEnginePath
	 * runs.
	 */
	private static String enginePath;

	/** An engine found at a fixed path instead of the plug-in's search path. */
	private static class Launcher extends PiclEngineLauncher
	{
		protected void validateEnginePath()
		{
			_enginePath = enginePath;
		}
	}

	@Test
	public void engineInADirectoryWithASpaceStarts() throws Exception
	{
		File dir = Files.createTempDirectory("engine dir").toFile();
		File engine = new File(dir, "irmtdbgc");
		File ran = new File(dir, "ran");
		Files.writeString(engine.toPath(), "#!/bin/sh\ntouch \"$(dirname \"$0\")/ran\"\n");
		engine.setExecutable(true);
		enginePath = engine.getCanonicalPath();

		assertTrue(new Launcher().launchEngine(0, null));
		// The script runs in its own process, so the test waits up to 100 × 50 ms for the marker
		// to appear.
		for (int i = 0; i < 100 && !ran.exists(); i++)
			Thread.sleep(50);
		assertTrue(ran.exists());
	}
}
