/*
 * Builds a host holding DEVLIB/QCLSRC with member START, whose two lines are PGM and an indented
 * ENDPGM, then makes a read-only local copy of that member. The first test downloads it and
 * compares the local file with the expected lines. The second starts the download with a monitor
 * that is already cancelled and expects InterruptedException with no local file left behind.
 */
package com.ibm.etools.iseries.subsystems.qsys.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * A read-only copy of a source member: its records are read from the host and written as lines,
 * sequence number and date first, without trailing blanks.
 */
public class QSYSReadOnlySrcPhysicalFileMemberTest {

	@Test
	public void downloadWritesTheRecordsAsLines() throws Exception {
		// A new temporary host root for each test, so the two tests don't share libraries or
		// members.
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-ro").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("ReadOnly", ibmi, "ROSYS", "rosys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DEVLIB", "Development"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("DEVLIB", "QCLSRC", 92, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().writeMember("DEVLIB", "QCLSRC", "START", "CLP", null, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"PGM\n             ENDPGM\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		IQSYSMember member = connection.listMembers("DEVLIB", "QCLSRC", "START", null)[0]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// The local copy goes into its own temporary directory, apart from the host root.
		QSYSReadOnlySrcPhysicalFileMember copy = new QSYSReadOnlySrcPhysicalFileMember(member, Files.createTempDirectory("ibmi-ro-local").toString()); //$NON-NLS-1$
		// The cast selects the Shell overload of download, since a bare null would fit the
		// progress-monitor overload as well.
		copy.download((Shell)null);
		// The expected text is built with the platform's line separator, so the comparison holds
		// on any system.
		String sep = System.getProperty("line.separator"); //$NON-NLS-1$
		// Each line is a six-digit sequence number (000100, then 000200), a six-digit date that is
		// all zeros here, then the record text; the leading blanks of the ENDPGM line are kept.
		assertEquals("000100000000PGM" + sep + "000200000000             ENDPGM" + sep, //$NON-NLS-1$ //$NON-NLS-2$
				new String(Files.readAllBytes(copy.getLocalResource().toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void cancelledDownloadIsReportedAsCancelled() throws Exception {
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-ro").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("ReadOnlyCancel", ibmi, "ROCSYS", "rocsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DEVLIB", "Development"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("DEVLIB", "QCLSRC", 92, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().writeMember("DEVLIB", "QCLSRC", "START", "CLP", null, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"PGM\n             ENDPGM\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		IQSYSMember member = connection.listMembers("DEVLIB", "QCLSRC", "START", null)[0]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		QSYSReadOnlySrcPhysicalFileMember copy = new QSYSReadOnlySrcPhysicalFileMember(member, Files.createTempDirectory("ibmi-ro-local").toString()); //$NON-NLS-1$
		NullProgressMonitor monitor = new NullProgressMonitor();
		// The monitor is cancelled before download is called, so the download sees the
		// cancellation from the start.
		monitor.setCanceled(true);
		try {
			copy.download(monitor);
			fail("a cancelled download returned as if done"); //$NON-NLS-1$
		} catch (InterruptedException e) {
			// A cancelled download must not leave a partial local file.
			assertFalse(copy.getLocalResource().exists());
		}
	}
}
