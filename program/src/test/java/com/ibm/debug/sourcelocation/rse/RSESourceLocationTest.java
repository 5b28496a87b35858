/*
 * Checks that the RSE source location factory rebuilds a location from its XML memento. Also
 * checks that a location returns a file only when the file exists and the location's host is the
 * local machine.
 */
package com.ibm.debug.sourcelocation.rse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Test;

import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * A remote source location: its memento round trip and the lookup of a file under it.
 */
public class RSESourceLocationTest {

	@Test
	public void locationIsRestoredFromItsMemento() throws Exception {
		RSESourceLocationFactory factory = new RSESourceLocationFactory();
		factory.setLocationID("rseLocation"); //$NON-NLS-1$

		// The memento's element name matches the ID given to the factory.
		ISourceLocation restored = factory.createSourceLocation(
				"<rseLocation system=\"host1\" path=\"/u/src\" userID=\"user1\" filter=\"*.c\"/>"); //$NON-NLS-1$

		assertEquals("rseLocation", restored.getID()); //$NON-NLS-1$
		// Built as \\ plus the system, then the path, then a backslash and the filter: \\host1 +
		// /u/src + \*.c.
		assertEquals("\\\\host1/u/src\\*.c", restored.getName()); //$NON-NLS-1$
	}

	@Test
	public void findsAnExistingFileOfTheLocalSystemOnly() throws Exception {
		File dir = Files.createTempDirectory("rsesrc").toFile(); //$NON-NLS-1$
		try (FileWriter w = new FileWriter(new File(dir, "prog.c"))) { //$NON-NLS-1$
			w.write("int main;"); //$NON-NLS-1$
		}
		// The local machine's own host name, so this location counts as local.
		String local = InetAddress.getLocalHost().getHostName();
		ISourceLocation here = new RSESourceLocation(new ConnectionPath(dir.getPath(), "", local, "u"), "id"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ISourceLocation elsewhere = new RSESourceLocation(new ConnectionPath(dir.getPath(), "", "no.such.host.invalid", "u"), "id"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// A miss gives null rather than an empty array, for a missing file and for a non-local
		// host alike.
		assertEquals(1, here.findSourceElements("prog.c", false).length); //$NON-NLS-1$
		assertNull(here.findSourceElements("other.c", false)); //$NON-NLS-1$
		assertNull(elsewhere.findSourceElements("prog.c", false)); //$NON-NLS-1$
	}
}
