/*
 * Builds job subsystems for a host and hands out one job service per host, kept in a map so later
 * requests reuse it. Both the subsystem and the service are built on the connector service looked
 * up for the host. When a new filter pool belongs to the user's private profile, it is seeded with
 * six default job filters. The configuration also declares that its filters cannot nest but do
 * accept drop-in filters.
 */
package com.ibm.etools.iseries.subsystems.qsys.jobs;

import com.ibm.etools.iseries.comm.filters.ISeriesJobFilterString;
import com.ibm.etools.iseries.connectorservice.IToolboxSubSystem;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorService;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServiceManager;
import com.ibm.etools.iseries.services.qsys.jobs.IQSYSJobService;
import com.ibm.etools.iseries.services.qsys.jobs.QSYSJobService;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;
import org.eclipse.rse.services.IService;

public class QSYSJobSubSystemConfiguration extends
SubSystemConfiguration implements
		IQSYSJobSubSystemConfiguration {
	
	public static String copyright = "© Copyright IBM Corp 2008."; //$NON-NLS-1$
	
	public static final String CONFIGURATION_ID = "com.ibm.etools.iseries.subsystems.qsys.jobs"; //$NON-NLS-1$
	
	/**
	 * Keyed by host and filled lazily by getQSYSJobService; nothing in this class removes entries.
	 */
	private Map<IHost, IService> _services;

	public QSYSJobSubSystemConfiguration() {
		super();
		_services = new HashMap<IHost, IService>();
	}

	public ISubSystem createSubSystemInternal(IHost host) {
		// The cast needs the connector service returned for this host to be a
		// ToolboxConnectorService, otherwise a ClassCastException is thrown here.
		ToolboxConnectorService connectorService =
			(ToolboxConnectorService)getConnectorService(host);
		return new QSYSJobSubSystem(host, connectorService);
	}

	public IConnectorService getConnectorService(IHost host) {
		// The connector is looked up by host together with the IToolboxSubSystem interface rather
		// than by this configuration.
		return ToolboxConnectorServiceManager.getInstance().getConnectorService(host, IToolboxSubSystem.class);
	}

	/**
	 * This function returns if a filter of this sub-system supports nested
	 * filters.
	 * 
	 * @return false. The IBM i Job sub-system does not support nested filters.
	 */
	public boolean supportsNestedFilters()
	{
		return false;
	}
	
	public IService getService(IHost host) {
		return getQSYSJobService(host);
	}

	public final IQSYSJobService getQSYSJobService(IHost host) {
		// On the first call for a host the service is created and stored, and every later call for
		// that host returns the same instance.
		IQSYSJobService service = (IQSYSJobService)_services.get(host);
		if (service == null) {
			service = createQSYSJobService(host);
			_services.put(host, service);
		}
		return service;
	}

	private IQSYSJobService createQSYSJobService(IHost host) {
		IConnectorService connectorService = getConnectorService(host);	
		// The subsystem made in createSubSystemInternal builds its own QSYSJobService in its
		// constructor, so it does not use the instance cached here.
		return new QSYSJobService((IToolboxSessionProvider)connectorService);
	}

	public Class getServiceImplType() {
		return QSYSJobService.class;
	}

	public Class getServiceType() {
		return IQSYSJobService.class;
	}


	/**
	 * Create a default filter pool and default filters for a private profile,
	 *  which for the Jobs subsystem includes "all jobs active", and "all the
	 *   users active jobs".
	 */
	protected ISystemFilterPool createDefaultFilterPool(ISystemFilterPoolManager mgr) 
	{
		ISystemFilterPool pool=null;
		try 
		{
			// The pool name is derived from the manager's name and this configuration's id.
			String poolName = getDefaultFilterPoolName(mgr.getName(), getId());
			pool = mgr.createSystemFilterPool(poolName, true);
			if (pool != null)
			{
				// Only a private profile gets the default filters; for any other profile the pool
				// is returned with no filters.
				if (isUserPrivateProfile(mgr))
				{
					// One list is reused for all filters and cleared after each createSystemFilter
					// call, so each filter receives exactly one filter string.
					List filterStrings = new ArrayList();
					ISeriesJobFilterString filter = new ISeriesJobFilterString();
					filter.setActiveStatus();
					filterStrings.add(filter.toString());
					mgr.createSystemFilter(pool, QSYSResources.RESID_ALL_ACTIVE_JOBS, 
							filterStrings, "Job"); //$NON-NLS-1$
					filterStrings.clear();
					filter = new ISeriesJobFilterString();
					filter.setActiveStatus();
					filter.setCurrUser("*CURRENT"); //$NON-NLS-1$
					filterStrings.add(filter.toString());
					mgr.createSystemFilter(pool, QSYSResources.RESID_USERS_ACTIVE_JOBS, 
							filterStrings, "Job"); //$NON-NLS-1$
					filterStrings.clear();
					
					filter = new ISeriesJobFilterString();
					filter.setUser("*CURRENT"); //$NON-NLS-1$					
					filterStrings.add(filter.toString());
					mgr.createSystemFilter(pool, QSYSResources.RESID_CURRENT_USERS_JOBS, 
							filterStrings, "Job"); //$NON-NLS-1$
					filterStrings.clear();
					
					// This and the next two filters share the same settings (any user, active
					// status, *CURRENT current user) and differ only in the job name prefix.
					filter = new ISeriesJobFilterString();
					filter.setCurrUser("*CURRENT"); //$NON-NLS-1$					
					filter.setUser("*"); //$NON-NLS-1$
					filter.setActiveStatus();
					filter.setName("QZRC*"); //$NON-NLS-1$
					filterStrings.add(filter.toString());
					mgr.createSystemFilter(pool, QSYSResources.RESID_ACTIVE_HOST_JOBS, 
							filterStrings, "Job"); //$NON-NLS-1$
					filterStrings.clear();
					
					filter = new ISeriesJobFilterString();
					filter.setCurrUser("*CURRENT"); //$NON-NLS-1$					
					filter.setUser("*"); //$NON-NLS-1$
					filter.setActiveStatus();
					filter.setName("QQF*"); //$NON-NLS-1$
					filterStrings.add(filter.toString());
					mgr.createSystemFilter(pool, QSYSResources.RESID_ACTIVE_WEBFACING_JOBS, 
							filterStrings, "Job"); //$NON-NLS-1$					
					filterStrings.clear();
					
					filter = new ISeriesJobFilterString();
					filter.setCurrUser("*CURRENT"); //$NON-NLS-1$					
					filter.setUser("*"); //$NON-NLS-1$
					filter.setActiveStatus();
					filter.setName ("QRWT*"); //$NON-NLS-1$
					filterStrings.add(filter.toString());
					mgr.createSystemFilter(pool, QSYSResources.RESID_ACTIVE_VARPGDDM_JOBS, 
							filterStrings, "Job"); //$NON-NLS-1$					
				}
			}	
		}
		catch (Exception exc)
		{
			// Any failure is logged rather than thrown, so the caller gets null if pool creation
			// failed, or a pool holding only the filters made before the error.
			QSYSSubSystemPlugin.logError("Error creating default filter pool for job subsystem", exc); //$NON-NLS-1$
		}				

		return pool;
	}	

	/**
	 * Overridden to return true.
	 */
	public boolean supportsDropInFilters()
	{
		return true;
	}
}
