/*
 * Resolves "connection:path" strings through CLRemoteUtilities on the RSE local host connection,
 * using a temporary folder that holds one data file. The one-argument resolveRemotePath accepts
 * only an existing folder. In every other case it throws a RemoteException, whose type code
 * assertType checks. The four-argument form, called with false, true, false, also accepts a plain
 * file.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.junit.Test;

/** Resolving a remote result location ("connection:path") on the Local connection. */
public class CLRemoteUtilitiesTest {

	@Test
	public void resolvesResultFolderAndRejectsWhatIsNoFolder() throws Exception {
		File folder = Files.createTempDirectory("ccresults").toFile();
		File data = new File(folder, "run1.clcoveragedata");
		assertTrue(data.createNewFile());
		// Every path string below is built as the local host's alias name, a colon and an absolute
		// path.
		String connection = RSECorePlugin.getTheSystemRegistry().getLocalHost().getAliasName();

		IRemoteFile resolved = CLRemoteUtilities.resolveRemotePath(connection + ":" + folder.getAbsolutePath());
		assertTrue(resolved.isDirectory());
		// The resolved folder keeps the exact absolute path that was passed in.
		assertEquals(folder.getAbsolutePath(), resolved.getAbsolutePath());
		// the resolved file gives back the path it was resolved from
		assertEquals(connection, CLRemoteUtilities.getConnectionFromPath(resolved.getAbsolutePathPlusConnection()));

		// Three failures are checked: an existing file that is not a folder, a path that does not
		// exist, and an unknown connection name.
		assertType(RemoteException.TYPE_REMOTE_PATH_NOT_A_FOLDER, connection + ":" + data.getAbsolutePath());
		assertType(RemoteException.TYPE_INVALID_REMOTE_PATH, connection + ":" + new File(folder, "missing").getAbsolutePath());
		assertType(RemoteException.TYPE_INVALID_CONNECTION, "noSuchConnection:" + folder.getAbsolutePath());
		// a file that is no folder is accepted when a file is asked for
		assertEquals("run1.clcoveragedata",
				CLRemoteUtilities.resolveRemotePath(connection + ":" + data.getAbsolutePath(), false, true, false).getName());
	}

	/**
	 * The test fails if resolution succeeds; otherwise the exception's type must equal the
	 * expected code.
	 */
	private static void assertType(int type, String path) {
		try {
			CLRemoteUtilities.resolveRemotePath(path);
			fail("resolved " + path);
		} catch (RemoteException e) {
			assertEquals(type, e.getType());
		}
	}
}
