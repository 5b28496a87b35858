package com.ibm.etools.iseries.rse.ui.view.fldtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * The field table of a file: its fields are asked from the system and shown with their record,
 * type and length; sorting shows the rows fetched without asking again.
 */
public class FldTableViewProviderTest {

	@Test
	public void fieldsOfASourceFileAreListed() throws Exception {
		File root = Files.createTempDirectory("ibmi-fldtable").toFile(); //$NON-NLS-1$
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Fields", ibmi, "FLDSYS", "fldsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DATA", "Data"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("DATA", "QCLSRC", 92, 37, "CL sources"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object file = connection.getObject("DATA", "QCLSRC", "*FILE", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		FldTableViewProvider provider = new FldTableViewProvider();
		Object[] rows = provider.getElements(file);
		assertEquals(3, rows.length);
		String[][] expected = { { "SRCSEQ", "ZONED", "6,2" }, { "SRCDAT", "ZONED", "6,0" }, { "SRCDTA", "CHARACTER", "80" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
		for (int i = 0; i < rows.length; i++) {
			assertEquals(expected[i][0], provider.getColumnText(rows[i], FldTableViewProvider.COLUMN_NAME));
			assertEquals("QCLSRC", provider.getColumnText(rows[i], FldTableViewProvider.COLUMN_RECORD)); //$NON-NLS-1$
			assertEquals(expected[i][1], provider.getColumnText(rows[i], FldTableViewProvider.COLUMN_TYPE));
			assertEquals(expected[i][2], provider.getColumnText(rows[i], FldTableViewProvider.COLUMN_LENGTH));
		}

		provider.setRemoteRefreshBypass(true);
		assertSame("sorting shows the rows fetched", rows, provider.getElements(file)); //$NON-NLS-1$
		provider.setRemoteRefreshBypass(false);
		assertNotSame("a refresh asks the system again", rows, provider.getElements(file)); //$NON-NLS-1$
	}
}
