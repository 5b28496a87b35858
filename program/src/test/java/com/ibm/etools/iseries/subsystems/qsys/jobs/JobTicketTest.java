package com.ibm.etools.iseries.subsystems.qsys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

import com.ibm.etools.iseries.services.qsys.jobs.QSYSJobService;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;

/**
 * A compile submitted to batch gets a job ticket (as CompileInBatchAction makes it): the
 * ticket follows its job on the system through the connection's job subsystem, from
 * queued to running to ended.
 */
public class JobTicketTest {

	@Test
	public void ticketFollowsSubmittedJob() throws Exception {
		File root = Files.createTempDirectory("ibmi-jobs").toFile();
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Build", ibmi, "BLDSYS", "bldsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		host.setDefaultUserId("DEV"); //$NON-NLS-1$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		QSYSJobSubSystem jobs = connection.getQSYSJobSubSystem();
		assertTrue("one job subsystem per connection", jobs == connection.getQSYSJobSubSystem()); //$NON-NLS-1$

		// the system side: a compile job waits on the job queue
		QSYSJobService system = new QSYSJobService((IToolboxSessionProvider) jobs.getConnectorService());
		QSYSJobService.JobRecord job = system.addJob("QRBRUNCL", "QBATCH", "*JOBQ"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		JobTicket ticket = new JobTicket(jobs, job.number, job.user, job.name, JobTicket.TASK_COMPILE, null);
		JobTicketManager.getDefault().add(ticket);
		assertEquals(job.number + "/DEV/QRBRUNCL", ticket.getQualifiedJobName()); //$NON-NLS-1$
		assertFalse("not asked yet, so not finished", ticket.isFinished()); //$NON-NLS-1$

		ticket.refresh();
		assertTrue(ticket.isJobQueued());

		job.status = "*ACTIVE"; //$NON-NLS-1$
		JobTicketManager.getDefault().refresh();
		assertTrue(ticket.isRunning());

		assertTrue(jobs.endJob(ticket.getQualifiedJobName(), true));
		ticket.refresh();
		assertTrue(ticket.isFinished());
		JobTicketManager.getDefault().remove(ticket);
	}
}
