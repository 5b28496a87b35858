package com.ibm.debug.pdt.ui.profile.internal.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * The back-level profile support keeps the options data set of a non-CICS profile on the host:
 * it allocates it under the user's id and deletes it.
 */
public class RSEBackLevelSupportTest
{
	private static final String SYSTEM = "ZTESTSYS"; //$NON-NLS-1$

	private File fRoot;

	@Before
	public void setUp() throws Exception
	{
		fRoot = Files.createTempDirectory("zos").toFile(); //$NON-NLS-1$
		ZOSSystemImage system = new ZOSSystemImage(SYSTEM, "127.0.0.1", "ibmuser", fRoot); //$NON-NLS-1$ //$NON-NLS-2$
		system.connect();
		ZOSSystemImage.register(system);
	}

	@After
	public void tearDown()
	{
		ZOSSystemImage.unregister(SYSTEM);
		for (File f : fRoot.listFiles()) {
			f.delete();
		}
		fRoot.delete();
	}

	@Test
	public void allocatesAndDeletesOptionsDataSet() throws Exception
	{
		// The connection is found by name in any case; &USERID becomes the upper-case user id.
		assertEquals("", RSEBackLevelSupport.allocateOptionsDataset("ztestsys", "&USERID.DBGOPTS")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		File dataSet = new File(fRoot, "IBMUSER.DBGOPTS"); //$NON-NLS-1$
		assertTrue(dataSet.isFile());

		DebugProfileDTSP profile = new DebugProfileDTSP("p"); //$NON-NLS-1$
		profile.setConnectionName(SYSTEM);
		profile.setLocation("&USERID.DBGOPTS"); //$NON-NLS-1$
		assertTrue(new RSEBackLevelSupport().backLevelDeleteEqauoptsFile(profile));
		assertFalse(dataSet.exists());
		// Deleting a data set that is not there is no error.
		assertTrue(new RSEBackLevelSupport().backLevelDeleteEqauoptsFile(profile));
	}
}
