package com.ibm.etools.iseries.rse.ui.actions.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * The member selection (as the import of source into an iSeries project uses it) lists the
 * members the filter LIB/FILE(MEMBER) names, only in files of the file types set.
 */
public class QSYSSelectMemberActionTest {

	@Test
	public void memberSelectionListsMembersOfTheFileTypesSet() throws Exception {
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-select").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Select", ibmi, "SELSYS", "selsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("PROJLIB", "Project"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createLibrary("OTHER", "Other"); //$NON-NLS-1$ //$NON-NLS-2$
		for (String lib : new String[] { "PROJLIB", "OTHER" }) { //$NON-NLS-1$ //$NON-NLS-2$
			connection.getHostFactory().createSourceFile(lib, "QRPGLESRC", 112, 37, null); //$NON-NLS-1$
			connection.getHostFactory().writeMember(lib, "QRPGLESRC", "HELLO", "RPGLE", null, new byte[0]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			connection.getHostFactory().writeMember(lib, "QRPGLESRC", "BYE", "RPGLE", null, new byte[0]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		QSYSSelectMemberAction select = new QSYSSelectMemberAction(null);
		select.setDefaultConnection(host);
		select.setFileTypes(new String[] { "*FILE:PF-SRC" }); //$NON-NLS-1$
		List<Object> found = select.list(connection, "proj*/qrpgle*(h*)"); //$NON-NLS-1$
		assertEquals(1, found.size());
		assertEquals("PROJLIB/QRPGLESRC(HELLO)", ((IQSYSMember) found.get(0)).getAbsoluteName()); //$NON-NLS-1$
		assertEquals(4, select.list(connection, "*LIBL/QRPGLESRC").size()); //$NON-NLS-1$
		select.setFileTypes(new String[] { "*FILE:PF-DTA" }); //$NON-NLS-1$
		assertTrue("members of source files only", select.list(connection, "PROJLIB/*(*)").isEmpty()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
