package com.ibm.etools.iseries.subsystems.qsys.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.junit.Test;

/**
 * The record formats of a file that was deleted on the system since it was listed: the system's message is raised (Cache
 * Database File Description shows it), as for a member's details.
 */
public class IBMiConnectionTest {

	@Test
	public void recordsOfAVanishedFileRaiseTheSystemsMessage() throws Exception {
		File root = Files.createTempDirectory("ibmi-records").toFile(); //$NON-NLS-1$
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Records", ibmi, "RECSYS", "recsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DATA", "Data"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("DATA", "QCLSRC", 92, 37, "CL sources"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(1, connection.listRecords("DATA", "QCLSRC", null).length); //$NON-NLS-1$ //$NON-NLS-2$

		File gone = new File(connection.getHostFactory().getRoot(), "DATA/QCLSRC.FILE"); //$NON-NLS-1$
		for (File f : gone.listFiles())
			f.delete();
		gone.delete();
		try {
			connection.listRecords("DATA", "QCLSRC", null); //$NON-NLS-1$ //$NON-NLS-2$
			fail("no message for the vanished file"); //$NON-NLS-1$
		} catch (SystemMessageException e) {
			assertEquals("File QCLSRC in library DATA not found.", e.getSystemMessage().getLevelOneText()); //$NON-NLS-1$
		}
	}
}
