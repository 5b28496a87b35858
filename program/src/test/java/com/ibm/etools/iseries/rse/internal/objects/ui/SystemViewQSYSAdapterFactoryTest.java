package com.ibm.etools.iseries.rse.internal.objects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.junit.Test;

import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * The Remote Systems view walks the system through the adapters of the factory: a library (which the object
 * subsystem's Libraries filter lists) lists its objects, a source file its members, and a member is a leaf.
 */
public class SystemViewQSYSAdapterFactoryTest {

	private final SystemViewQSYSAdapterFactory factory = new SystemViewQSYSAdapterFactory();

	private Object child(Object parent, String name) {
		ISystemViewElementAdapter adapter = factory.getAdapter(parent, ISystemViewElementAdapter.class);
		assertTrue(adapter.hasChildren((IAdaptable) parent));
		for (Object child : adapter.getChildren((IAdaptable) parent, null))
			if (name.equals(((IQSYSResource) child).getName())) return child;
		throw new AssertionError(name + " is not listed under " + parent);
	}

	@Test
	public void viewAdaptersWalkFromTheSubsystemToTheMembers() throws Exception {
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-view").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("View", ibmi, "VIEWSYS", "viewsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DEVLIB", "Development"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("DEVLIB", "QRPGLESRC", 112, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().writeMember("DEVLIB", "QRPGLESRC", "HELLO", "RPGLE", null, new byte[0]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		Object library = connection.getLibrary("DEVLIB", null); //$NON-NLS-1$
		Object member = child(child(library, "QRPGLESRC"), "HELLO"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("DEVLIB/QRPGLESRC(HELLO)", factory.getAdapter(member, ISystemRemoteElementAdapter.class).getAbsoluteName(member)); //$NON-NLS-1$
		assertTrue("a member is a leaf", !factory.getAdapter(member, ISystemViewElementAdapter.class).hasChildren((IAdaptable) member));
	}
}
