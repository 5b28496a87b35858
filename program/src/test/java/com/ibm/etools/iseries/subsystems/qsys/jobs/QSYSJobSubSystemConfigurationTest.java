/*
 * Checks what QSYSJobSubSystemConfiguration builds. For the default profile, its filter pool
 * manager holds one pool named with the profile, a colon and the configuration id, containing six
 * job filters; three of them are checked through their parsed filter strings. A profile named Team
 * gets one pool with no filters. Per host, the configuration hands out one cached job service, and
 * createSubSystem gives a QSYSJobSubSystem tied to this configuration and to its connector service
 * for that host.
 */
package com.ibm.etools.iseries.subsystems.qsys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.SystemFilterPoolManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.core.model.SystemProfile;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.junit.Test;

import com.ibm.etools.iseries.comm.filters.ISeriesJobFilterString;
import com.ibm.etools.iseries.services.qsys.jobs.IQSYSJobService;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;

/**
 * The job subsystem configuration: the default job filters it puts in the private profile's
 * pool, and the one job service and job subsystem it makes per host.
 */
public class QSYSJobSubSystemConfigurationTest {

	@Test
	public void privateProfileGetsDefaultJobFiltersOthersAnEmptyPool() {
		QSYSJobSubSystemConfiguration config = new QSYSJobSubSystemConfiguration();

		SystemFilterPoolManager mgr = (SystemFilterPoolManager) config.getFilterPoolManager(new SystemProfile(SystemRegistry.DEFAULT_PROFILE, true));
		ISystemFilterPool[] pools = mgr.getSystemFilterPools();
		assertEquals(1, pools.length);
		// The pool name is the profile name, a colon, then the configuration id.
		assertEquals(SystemRegistry.DEFAULT_PROFILE + ":" + config.getId(), pools[0].getName()); //$NON-NLS-1$
		ISystemFilter[] filters = pools[0].getSystemFilters();
		// Six filters are expected, but only the first, third and fourth are inspected below.
		assertEquals(6, filters.length);
		assertEquals(QSYSResources.RESID_ALL_ACTIVE_JOBS, filters[0].getName());
		assertEquals("Job", filters[0].getType()); //$NON-NLS-1$
		assertEquals(1, filters[0].getFilterStringCount());
		// The stored filter string is parsed back with ISeriesJobFilterString to read its job
		// status.
		assertEquals("*ACTIVE", new ISeriesJobFilterString(filters[0].getFilterStrings()[0]).getJobStatus()); //$NON-NLS-1$

		ISeriesJobFilterString myJobs = new ISeriesJobFilterString(filters[2].getFilterStrings()[0]);
		assertEquals(QSYSResources.RESID_CURRENT_USERS_JOBS, filters[2].getName());
		// The current user's jobs filter asks for user *CURRENT and, through the status *, jobs in
		// any status.
		assertEquals("*CURRENT", myJobs.getJobUser()); //$NON-NLS-1$
		assertEquals("*", myJobs.getJobStatus()); //$NON-NLS-1$

		ISeriesJobFilterString hostJobs = new ISeriesJobFilterString(filters[3].getFilterStrings()[0]);
		assertEquals(QSYSResources.RESID_ACTIVE_HOST_JOBS, filters[3].getName());
		// The host jobs filter matches the generic job name QZRC* for every user.
		assertEquals("QZRC*", hostJobs.getJobName()); //$NON-NLS-1$
		assertEquals("*", hostJobs.getJobUser()); //$NON-NLS-1$

		SystemFilterPoolManager team = (SystemFilterPoolManager) config.getFilterPoolManager(new SystemProfile("Team", true)); //$NON-NLS-1$
		assertEquals(1, team.getSystemFilterPools().length);
		// The non-default profile still gets a pool, but an empty one.
		assertEquals(0, team.getSystemFilterPools()[0].getSystemFilters().length);
	}

	@Test
	public void oneJobServicePerHostAndSubsystemsBoundToConfiguration() throws Exception {
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost first = RSECorePlugin.getTheSystemRegistry().createHost("Jobs", ibmi, "JOBSYS1", "jobsys1.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IHost second = RSECorePlugin.getTheSystemRegistry().createHost("Jobs", ibmi, "JOBSYS2", "jobsys2.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		QSYSJobSubSystemConfiguration config = new QSYSJobSubSystemConfiguration();

		IQSYSJobService service = config.getQSYSJobService(first);
		// getService and getQSYSJobService must return the same cached object for a host, and a
		// second call must not create a new one.
		assertSame(service, config.getService(first));
		assertSame(service, config.getQSYSJobService(first));
		// A different host gets its own service.
		assertNotSame(service, config.getQSYSJobService(second));
		assertTrue(config.getServiceImplType().isInstance(service));

		ISubSystem subsystem = config.createSubSystem(first);
		assertTrue(subsystem instanceof QSYSJobSubSystem);
		assertSame(config, subsystem.getSubSystemConfiguration());
		// The subsystem's connector service must be the one the configuration hands out for the
		// same host.
		assertSame(config.getConnectorService(first), subsystem.getConnectorService());
	}
}
