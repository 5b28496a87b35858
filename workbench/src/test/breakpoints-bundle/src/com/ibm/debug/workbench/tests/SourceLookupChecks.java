/*
 * Writes one file into a temporary local folder and one into the workspace project tpfsources,
 * then saves a daemon launch configuration whose source lookup path names both places. A PDT
 * lookup director built from that saved configuration looks up each file and one name found in
 * neither place. The result string pairs each found file's contents with the count of matches for
 * the missing name. The director and configuration are released in the finally block, even when a
 * lookup throws.
 */
package com.ibm.debug.workbench.tests;

import com.ibm.debug.pdt.core.sourcelocator.PDTSourceLookupDirector;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;

/**
 * The source lookup path of an engine launch (the Debug view's Edit Source Lookup Path): the
 * launch's lookup director finds a source in a folder of the local system's connection and in a
 * TPF project.
 */
class SourceLookupChecks {

	static String remoteSystemAndTpfProject() throws Exception {
		File folder = Files.createTempDirectory("lookup").toFile();
		Files.write(new File(folder, "remote.txt").toPath(), "A = 1\n".getBytes(StandardCharsets.UTF_8));
		LaunchChecks.file(LaunchChecks.project("tpfsources"), "tpf.txt", "B = 2\n");
		List<String> path = new ArrayList<>();
		path.add("<com.ibm.debug.sourcelocation.rse.RSESourceLocation filter=\"\" path=\"" + folder.getPath().replace('/', '\\')
				+ "\" system=\"localhost\" userID=\"user\"/>");
		path.add("<com.ibm.debug.sourcelocation.tpfproject.TPFProjectSourceLocation project=\"tpfsources\"/>");
		ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication").newInstance(null, "SOURCE-LOOKUP-IT");
		wc.setAttribute("com.ibm.debug.common.sourceLookupPath", path);
		ILaunchConfiguration config = wc.doSave();
		PDTSourceLookupDirector director = (PDTSourceLookupDirector) DebugPlugin.getDefault().getLaunchManager()
				.newSourceLocator("com.ibm.debug.pdt.PDTSourceLocator");
		try {
			// The director reads its source containers from the saved configuration's lookup path
			// attribute, so this must follow doSave.
			director.initializeDefaults(config);
			// Gives a count, not contents, so a lookup that finds nothing yields 0 instead of
			// throwing.
			return found(director, "remote.txt") + ", " + found(director, "tpf.txt") + ", missing.txt "
					+ director.findInSourceLocations("missing.txt").length;
		} finally {
			director.dispose();
			config.delete();
		}
	}

	private static String found(PDTSourceLookupDirector director, String name) throws Exception {
		Object[] found = director.findInSourceLocations(name);
		// Takes only the first match, so an empty result throws. Trimming turns "A = 1\n" into
		// "remote.txt: A = 1".
		return name + ": " + new String(((LocalFileStorage) found[0]).getContents().readAllBytes(), StandardCharsets.UTF_8).trim();
	}
}
