package com.ibm.etools.iseries.remotebuild;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The library of a project on the system: its integrated file system path names the library as
 * the system knows it.
 */
public class RBLibraryTest {

	@Test
	public void quotedLibraryNameKeepsItsCaseInTheIFSPath() {
		assertEquals("/QSYS.LIB/\"MyLib\".LIB", new RBLibrary("\"MyLib\"", 0, 0).getIFSName()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("/QSYS.LIB/DEVLIB.LIB", new RBLibrary("devlib", 0, 0).getIFSName()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
