package com.ibm.etools.iseries.subsystems.qsys.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

import com.ibm.etools.iseries.comm.filters.ISeriesJobFilterString;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.services.qsys.jobs.QSYSJobService;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;

/**
 * A remote server action asks whether its server job runs (QSYSBaseRemoteServerAction): the
 * connection answers with an active job of that name in the subsystem asked for, or null.
 */
public class IBMiConnectionJobFilterTest {

	@Test
	public void serverJobIsFoundOnlyWhenActiveInItsSubsystem() throws Exception {
		File root = Files.createTempDirectory("ibmi-srvjob").toFile();
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Srv", ibmi, "SRVSYS", "srvsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		host.setDefaultUserId("DEV"); //$NON-NLS-1$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		QSYSJobService system = new QSYSJobService((IToolboxSessionProvider) connection.getQSYSJobSubSystem().getConnectorService());
		system.addJob("QZRCSRVS", "QUSRWRK", "*ACTIVE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		system.addJob("QZRCSRVS", "QSYSWRK", "*JOBQ"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		ISeriesJobFilterString filter = new ISeriesJobFilterString("JOBNAME(QZRCSRVS)"); //$NON-NLS-1$
		filter.setActiveStatus();
		filter.setSubSys("QSYSWRK"); //$NON-NLS-1$
		assertNull("active only in another subsystem", connection.getQSYSJob(filter, null)); //$NON-NLS-1$

		QSYSJobService.JobRecord started = system.addJob("QZRCSRVS", "QSYSWRK", "*ACTIVE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		IQSYSJob job = connection.getQSYSJob(filter, null);
		assertEquals(started.number, job.getNumber());
	}
}
