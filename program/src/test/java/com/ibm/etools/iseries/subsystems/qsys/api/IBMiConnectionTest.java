package com.ibm.etools.iseries.subsystems.qsys.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.junit.Test;

import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeMemberBasicUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectBasicUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystemConfiguration;

/**
 * The connection of an iSeries project to its system: found by profile and name
 * among the IBM i connections, it reaches the system's libraries, source files
 * and members, whose properties become the local copies' properties.
 */
public class IBMiConnectionTest {

	@Test
	public void connectionListsLibraryObjectsAndMemberProperties() throws Exception {
		File root = Files.createTempDirectory("ibmi-host").toFile();
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Team", ibmi, "DEVSYS", "devsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		RSECorePlugin.getTheSystemRegistry().createHost("Team", RSECorePlugin.getTheCoreRegistry() //$NON-NLS-1$
				.getSystemTypeById(IRSESystemType.SYSTEMTYPE_LINUX_ID), "LINUXBOX", "linux.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		IBMiConnection connection = IBMiConnection.getConnection("Team", "devsys"); //$NON-NLS-1$ //$NON-NLS-2$
		assertSame(host, connection.getHost());
		assertNull("not an IBM i connection", IBMiConnection.getConnection("Team", "LINUXBOX")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertNull(connection.getLibrary("PROJLIB", null)); //$NON-NLS-1$

		connection.getHostFactory().createLibrary("PROJLIB", "Project library"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("PROJLIB", "QRPGLESRC", 112, 37, "RPG sources"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		connection.getHostFactory().writeMember("PROJLIB", "QRPGLESRC", "HELLO", "RPGLE", "Says hello", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"     C                   RETURN\n".getBytes("US-ASCII")); //$NON-NLS-1$ //$NON-NLS-2$

		IQSYSObject[] objects = connection.getLibrary("projlib", null).listObjects(null); //$NON-NLS-1$
		assertEquals(1, objects.length);
		IQSYSSourceFile sourceFile = (IQSYSSourceFile) objects[0];
		Properties srcpf = ISeriesNativeObjectBasicUtil.getSourceFileProperties(sourceFile);
		assertEquals("37", srcpf.getProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("112", srcpf.getProperty("com.ibm.etools.iseries.perspective.srcpf-record-length")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("RPG sources", srcpf.getProperty("com.ibm.etools.iseries.perspective.srcpf-description")); //$NON-NLS-1$ //$NON-NLS-2$

		IQSYSMember member = sourceFile.listMembers(null)[0];
		assertEquals("PROJLIB/QRPGLESRC(HELLO)", member.getAbsoluteName()); //$NON-NLS-1$
		assertEquals("RPGLE", member.getType()); //$NON-NLS-1$
		Properties mbr = ISeriesNativeMemberBasicUtil.getSourceMemberProperties(member);
		assertEquals("Says hello", mbr.getProperty("com.ibm.etools.iseries.perspective.member-description")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(String.valueOf(new File(root, "devsys.example/PROJLIB/QRPGLESRC.FILE/HELLO.RPGLE").lastModified()), //$NON-NLS-1$
				mbr.getProperty("com.ibm.etools.iseries.perspective.last-remote-edit-time")); //$NON-NLS-1$
		assertTrue(new String(connection.getHostFactory().readMember(member), "US-ASCII").contains("RETURN")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void libraryAttributeIsTheOneTheSystemKeeps() throws Exception {
		File root = Files.createTempDirectory("ibmi-attr").toFile();
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Team", RSECorePlugin.getTheCoreRegistry() //$NON-NLS-1$
				.getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID), "ATTRSYS", "attrsys", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		new QSYSObjectSubSystemConfiguration().createSubSystem(host);
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("PRODLIB", null); //$NON-NLS-1$
		connection.getHostFactory().createLibrary("TESTLIB", null); //$NON-NLS-1$
		Files.writeString(new File(root, "attrsys/TESTLIB/.attributes").toPath(), "attribute=TEST\n"); //$NON-NLS-1$ //$NON-NLS-2$

		assertEquals("PROD", connection.getObject("QSYS", "PRODLIB", "*LIB", null).getSubType()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("TEST", connection.getObject("QSYS", "TESTLIB", "*LIB", null).getSubType()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * The record formats of a file deleted on the system since it was listed: the system's message is raised (Cache
	 * Database File Description shows it), as for a member's details.
	 */
	@Test
	public void recordsOfAVanishedFileRaiseTheSystemsMessage() throws Exception {
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-records").toString()); //$NON-NLS-1$
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Records", RSECorePlugin.getTheCoreRegistry() //$NON-NLS-1$
				.getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID), "RECSYS", "recsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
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
