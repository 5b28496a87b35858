/*
 * Creates an IBM i host, adds an object subsystem made by QSYSObjectSubSystemConfiguration, then
 * creates two libraries through the connection's host factory. The connection must return that
 * same subsystem. The subsystem must have exactly one filter reference, and resolving that
 * filter's first string must list both libraries with DEVLIB first.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.junit.Test;

import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * A new IBM i connection gets its object subsystem from the configuration, with a filter that lists the system's
 * libraries; the connection's API uses that subsystem.
 */
public class QSYSObjectSubSystemConfigurationTest {

	@Test
	public void newConnectionHasObjectSubsystemWithLibraryFilter() throws Exception {
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-config").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Config", ibmi, "CFGSYS", "cfgsys", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The subsystem is added to the host before IBMiConnection.getConnection, and the
		// connection is expected to return this very object.
		ISubSystem subsystem = new QSYSObjectSubSystemConfiguration().createSubSystem(host);
		((Host) host).addSubSystem(subsystem);
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DEVLIB", "Development"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createLibrary("TESTLIB", "Tests"); //$NON-NLS-1$ //$NON-NLS-2$

		assertSame(subsystem, connection.getQSYSObjectSubSystem());
		ISystemFilterReference[] filters = subsystem.getFilterPoolReferenceManager().getSystemFilterReferences(subsystem);
		assertEquals(1, filters.length);
		Object[] libraries = ((QSYSObjectSubSystem) subsystem).resolveFilterString(filters[0].getReferencedFilter().getFilterStrings()[0], null);
		assertEquals(2, libraries.length);
		// DEVLIB was created first and also sorts first, so either creation order or name order
		// puts it at index 0.
		assertEquals("DEVLIB", ((IQSYSObject) libraries[0]).getName()); //$NON-NLS-1$
	}
}
