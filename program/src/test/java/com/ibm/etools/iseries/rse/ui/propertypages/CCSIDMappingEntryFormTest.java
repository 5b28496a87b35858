package com.ibm.etools.iseries.rse.ui.propertypages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

/**
 * The CCSID mappings of the library list property page, loaded from and saved to the object
 * subsystem as the page does: what is saved is what the subsystem reads data with.
 */
public class CCSIDMappingEntryFormTest {

	@Test
	public void mappingsSavedThroughTheFormAreTheOnesTheSubsystemMapsWith() throws Exception {
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Ccsid", ibmi, "CCSIDSYS", "ccsidsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		QSYSObjectSubSystem objects = IBMiConnection.getConnection(host).getQSYSObjectSubSystem();
		assertNull("no mappings before any are saved", objects.getCCSIDMappings()); //$NON-NLS-1$

		CCSIDMappingEntryForm form = new CCSIDMappingEntryForm(null, null);
		form.setEntries("37=273; 500 = 37;bad"); //$NON-NLS-1$
		objects.setCCSIDMappings(form.getMappingsString());
		assertEquals(273, objects.mapCCSID(37));
		assertEquals(37, objects.mapCCSID(500));
		assertEquals(1140, objects.mapCCSID(1140));

		form.setEntries(objects.getCCSIDMappings());
		assertEquals("37=273;500=37", form.getMappingsString()); //$NON-NLS-1$

		form.setEntries("500=1140"); //$NON-NLS-1$
		objects.setCCSIDMappings(form.getMappingsString());
		assertEquals("an earlier mapping left out is dropped", 37, objects.mapCCSID(37)); //$NON-NLS-1$
		assertEquals(1140, objects.mapCCSID(500));
	}
}
