package com.ibm.etools.iseries.rse.ui.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.resources.QSYSRemoteMemberTransfer;

/**
 * Editing a source member: the member is downloaded from the host into the local copy at the
 * editable member's download path, in the CCSID of its source file, with the sequence number and
 * date of each line, and the changed local copy is uploaded back as the member's records.
 */
public class QSYSEditableRemoteSourceFileMemberTest {

	@Test
	public void downloadAndUploadMember() throws Exception {
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-edit").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Edit", ibmi, "EDITSYS", "editsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DEVLIB", "Development"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("DEVLIB", "QRPGLESRC", 112, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().writeMember("DEVLIB", "QRPGLESRC", "HELLO", "RPGLE", null, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"     C                   RETURN\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		IQSYSMember member = connection.listMembers("DEVLIB", "QRPGLESRC", "HELLO", null)[0]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// The editable member needs the workbench's workspace for its local copy; the copy's path and
		// the transfer it downloads and uploads with work without it.
		String root = Files.createTempDirectory("ibmi-edit-local").toString(); //$NON-NLS-1$
		File local = new File(QSYSEditableRemoteSourceFileMember.getDownloadPath(root, connection, member));
		assertEquals(new File(root, "editsys.example/QSYS.LIB/DEVLIB.LIB/QRPGLESRC.FILE/HELLO.RPGLE"), local); //$NON-NLS-1$
		assertEquals(37, connection.getQSYSObjectSubSystem().getEditingCCSID(member));

		// the local copy's lines hold the sequence number and date of each record before its source
		QSYSRemoteMemberTransfer transfer = new QSYSRemoteMemberTransfer(member, local.getPath());
		transfer.download(new NullProgressMonitor());
		assertEquals("000100000000     C                   RETURN\n", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8)); //$NON-NLS-1$

		// an edited line (dated today) and the line the editor added without them are kept with their numbers and dates
		String today = new SimpleDateFormat("yyMMdd").format(new Date()); //$NON-NLS-1$
		Files.write(local.toPath(), ("000100" + today + "     C                   EVAL      X = 1\n     C                   RETURN\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		transfer.upload(true, 0, 0);
		File hostFile = new File(connection.getHostFactory().getRoot(), "DEVLIB/QRPGLESRC.FILE/HELLO.RPGLE"); //$NON-NLS-1$
		assertEquals("000100" + today + "     C                   EVAL      X = 1\n000101" + today + "     C                   RETURN\n", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new String(Files.readAllBytes(hostFile.toPath()), StandardCharsets.UTF_8));
		assertEquals("     C                   EVAL      X = 1\n     C                   RETURN\n", //$NON-NLS-1$
				new String(connection.getHostFactory().readMember(connection.getMember("DEVLIB", "QRPGLESRC", "HELLO", null)), StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		transfer.download(new NullProgressMonitor());
		assertEquals(new String(Files.readAllBytes(hostFile.toPath()), StandardCharsets.UTF_8), new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void memberLookedUpByNameIsARemoteMember() throws Exception {
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-edit").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Lookup", ibmi, "LOOKSYS", "looksys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DEVLIB", null); //$NON-NLS-1$
		connection.getHostFactory().createSourceFile("DEVLIB", "QCLSRC", 92, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().writeMember("DEVLIB", "QCLSRC", "START", "CLLE", null, "PGM\nENDPGM\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		// the cached members, the object table and the verifier bridge open a member they name as an editable
		// member, which takes the object subsystem from the member's context
		IQSYSMember member = connection.getMember("DEVLIB", "QCLSRC", "START", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertSame(connection.getQSYSObjectSubSystem(), ((IRemoteObjectContextProvider) member).getRemoteObjectContext().getObjectSubsystem());
		assertTrue(connection.getLibrary("DEVLIB", null) instanceof IRemoteObjectContextProvider); //$NON-NLS-1$
	}
}
