package com.ibm.etools.iseries.rse.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject;

/**
 * Expanding a library to one group of object types: the filter string the action builds from the
 * selected library.
 */
public class QSYSExpandLibraryToBaseActionTest {

	@Test
	public void filterStringListsTheLibraryRestrictedToTheTypes() {
		QSYSHostObject library = new QSYSHostObject();
		library.setName("MYLIB");
		QSYSExpandLibraryToBaseAction action = new QSYSExpandLibraryToBaseAction("Programs", "Programs", null, null, "*PGM:* *SRVPGM:*");
		assertEquals("MYLIB/* OBJTYPE(*PGM:* *SRVPGM:*)", action.getFilterString(library));
		// anything that is no QSYS object has no name
		assertNull(new com.ibm.etools.iseries.rse.internal.objects.ui.SystemViewQSYSRemoteProgramAdapter().getName("MYLIB"));
	}
}
