package com.ibm.etools.iseries.subsystems.qsys.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.rse.core.model.Host;
import org.junit.Test;

import com.ibm.etools.iseries.services.qsys.QSYSServiceSystemMessage;

/**
 * A command run on the connection (as the editor's command line runs it) gives the messages of
 * the command as ISeriesMessages: the last one is a completion, or an escape message with
 * severity 40 when the command failed.
 */
public class IBMiConnectionCommandTest {

	@Test
	public void runCommandAnswersTheCommandsMessages() throws Exception {
		File root = Files.createTempDirectory("ibmi-cmd").toFile(); //$NON-NLS-1$
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IBMiConnection connection = new IBMiConnection(new Host(null, null, "cmd", "cmdsys", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		connection.getHostFactory().createLibrary("APPLIB", null); //$NON-NLS-1$
		connection.getHostFactory().createSourceFile("APPLIB", "QCLSRC", 92, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().writeMember("APPLIB", "QCLSRC", "START", "CLLE", "PGM\nENDPGM\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		ISeriesMessage[] ok = connection.runCommand("CRTBNDCL PGM(APPLIB/START) SRCFILE(APPLIB/QCLSRC)"); //$NON-NLS-1$
		ISeriesMessage last = ok[ok.length - 1];
		assertEquals(QSYSServiceSystemMessage.TYPE_COMPLETION, last.getMessageType());
		assertNotNull(connection.getHostFactory().getObject("APPLIB", "START", "PGM")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		ISeriesMessage[] failed = connection.runCommand("DLTLIB LIB(APPLIB)"); //$NON-NLS-1$
		assertEquals("CPD0030", failed[0].getMessageID()); //$NON-NLS-1$
		assertEquals(QSYSServiceSystemMessage.TYPE_ESCAPE, failed[0].getMessageType());
		assertEquals(40, failed[0].getMessageSeverityInt());
	}
}
