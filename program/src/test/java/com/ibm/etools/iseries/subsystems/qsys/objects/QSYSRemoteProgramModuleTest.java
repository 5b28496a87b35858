package com.ibm.etools.iseries.subsystems.qsys.objects;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.ibm.etools.iseries.comm.interfaces.ISeriesHostProcedure;

/**
 * The procedures of a module of a program: each is wrapped with the facts the host listed for it.
 */
public class QSYSRemoteProgramModuleTest {

	@Test
	public void procedureKeepsItsTypeFromTheHostEntry() {
		ISeriesHostProcedure entry = new ISeriesHostProcedure();
		entry.setProcedureName("CALCTAX"); //$NON-NLS-1$
		entry.setProcedureType(2);
		QSYSRemoteProgramModule module = new QSYSRemoteProgramModule();
		module.setModuleName("TAXMOD"); //$NON-NLS-1$
		module.setProcedureList(Arrays.asList(entry));

		QSYSRemoteProcedure procedure = (QSYSRemoteProcedure) module.getProcedureList()[0];
		assertEquals("CALCTAX", procedure.getProcedureName()); //$NON-NLS-1$
		assertEquals(2, procedure.getProcedureType());
	}
}
