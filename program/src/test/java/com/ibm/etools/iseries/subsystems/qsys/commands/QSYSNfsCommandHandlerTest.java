/*
 * Renames a source member through QSYSNfsCommandHandler, with runCommand overridden to report
 * success, while a listener on the system registry records remote-change events. The test expects
 * exactly one event. That event must be of the renamed type, carry the member's former absolute
 * name, point at the same member object and the connection's object subsystem, and the member must
 * now be named BEGIN.
 */
package com.ibm.etools.iseries.subsystems.qsys.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvent;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvents;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * The object table's options run as CL commands; after a change the remote system views are told.
 */
public class QSYSNfsCommandHandlerTest {

	@Test
	public void renameTellsTheViewsOldAndNewName() throws Exception {
		// Points IBMiConnection's host root at a new empty temporary directory before the host and
		// connection are made.
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-rename").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Rename", ibmi, "RNMSYS", "rnmsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DEVLIB", "Development"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("DEVLIB", "QCLSRC", 92, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().writeMember("DEVLIB", "QCLSRC", "START", "CLP", null, "PGM\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		// The filter names the member exactly, so the one member created above is element 0.
		IQSYSMember member = connection.listMembers("DEVLIB", "QCLSRC", "START", null)[0]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Taken before the rename, because the rename changes this same member object, as the last
		// assertion shows.
		String oldName = member.getAbsoluteName();

		List<ISystemRemoteChangeEvent> events = new ArrayList<ISystemRemoteChangeEvent>();
		// The method reference makes the list itself the listener, so every event received is
		// appended in order.
		ISystemRemoteChangeListener listener = events::add;
		RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(listener);
		try {
			// The command itself is taken as run: no system is reachable here.
			QSYSNfsCommandHandler handler = new QSYSNfsCommandHandler(null, true, true) {
				public int runCommand(String cmd) {
					return 0;
				}
			};
			assertEquals(0, handler.rename(member, "BEGIN", false)); //$NON-NLS-1$
		} finally {
			// Removed in finally, so the registry doesn't keep the listener if the rename throws.
			RSECorePlugin.getTheSystemRegistry().removeSystemRemoteChangeListener(listener);
		}

		assertEquals(1, events.size());
		ISystemRemoteChangeEvent event = events.get(0);
		assertEquals(ISystemRemoteChangeEvents.SYSTEM_REMOTE_RESOURCE_RENAMED, event.getEventType());
		assertEquals(oldName, event.getOldNames()[0]);
		// assertSame requires the event to carry the member object itself, not a copy with the new
		// name.
		assertSame(member, event.getResource());
		assertNotNull(event.getSubSystem());
		assertSame(connection.getQSYSObjectSubSystem(), event.getSubSystem());
		assertEquals("BEGIN", member.getName()); //$NON-NLS-1$
	}
}
