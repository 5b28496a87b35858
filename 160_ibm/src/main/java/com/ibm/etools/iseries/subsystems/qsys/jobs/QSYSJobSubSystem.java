package com.ibm.etools.iseries.subsystems.qsys.jobs;

import com.ibm.etools.iseries.comm.filters.ISeriesJobFilterString;
import com.ibm.etools.iseries.comm.interfaces.IISeriesEditDescriptionsInfo;
import com.ibm.etools.iseries.comm.interfaces.IISeriesEditMask;
import com.ibm.etools.iseries.comm.interfaces.IISeriesSortSequenceTable;
import com.ibm.etools.iseries.comm.interfaces.ISeriesTCPIPNetworkInterface;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJobFactory;
import com.ibm.etools.iseries.services.qsys.jobs.QSYSJobService;
import com.ibm.etools.iseries.subsystems.qsys.QSYSAbstractSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.cache.CacheManager;
import com.ibm.etools.iseries.subsystems.qsys.cache.CacheManagerFactory;
import com.ibm.etools.iseries.subsystems.qsys.cache.IQSYSCacheManager;
import com.ibm.etools.iseries.subsystems.qsys.cache.QSYSJobCacheHandler;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Job subsystem for one host. Most lookups share one cache rule: when offline or when the cache
 * manager says to check the cache first, the cache is tried first. A miss while offline calls
 * CacheManager.cacheNotAvailable(). Otherwise the method connects, asks the service and saves the
 * answer to the cache.
 */
public class QSYSJobSubSystem extends QSYSAbstractSubSystem {

	public static String copyright = "© Copyright IBM Corp 2008."; //$NON-NLS-1$

	private QSYSJobService service;
	private IQSYSJobFactory factory;
	private IQSYSJobFactory serverFactory;
	private IRemoteJobContext context;
	private QSYSJobCacheHandler cacheHandler;
	private IQSYSJob serverJob;

	/**
	 * Constructor.
	 */
	public QSYSJobSubSystem(IHost host,
			IConnectorService connectorService) {
		super(host, connectorService);
		// The connector service must also be an IToolboxSessionProvider, or this cast throws.
		service = new QSYSJobService((IToolboxSessionProvider) connectorService);
		factory = new QSYSRemoteJobFactory();
		serverFactory = new QSYSRemoteRSEServerJobFactory();
		context = new RemoteJobContext(this);
	}
	
	/**
	 * Initializes the sub-system and loads the view adapters for the job elements.
	 */
	public void initializeSubSystem(IProgressMonitor monitor)
			throws SystemMessageException {
		super.initializeSubSystem(monitor);
		// Make sure the view element adapters for the job subsystem and job nodes are loaded
		Platform.getAdapterManager().loadAdapter(new QSYSRemoteJobSubSystem(""), "org.eclipse.rse.ui.view.ISystemViewElementAdapter");
		Platform.getAdapterManager().loadAdapter(new QSYSRemoteJob(), "org.eclipse.rse.ui.view.ISystemViewElementAdapter");
	}



	/**
	 * Override of internalResolveFilterStrings. If parent returned an error (SystemMessageObject), pass the error through. Otherwise, if the preference to show job subsystems is set,
	 * call getJobCategories to insert the job subsystem nodes.
	 */
	public Object[] internalResolveFilterStrings(String filterStrings[], IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException, java.lang.InterruptedException
	{
		Object[] results = super.internalResolveFilterStrings(filterStrings, monitor);
		// Only the first element is checked for an error object. Errors and empty results pass
		// through ungrouped, and grouping also needs the show-job-subsystems preference.
		if (results != null && results.length > 0 && !(results[0] instanceof SystemMessageObject) && 
				QSYSSubSystemPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.iseries.subsystems.qsys.showjobsubsystems")) { //$NON-NLS-1$
			return getJobCategories(results, filterStrings);
		}
		return results;
	}


	/**
	 * Resolves a single filter string to the list of matching jobs.
	 *
	 * This method calls listJobs().
	 */
	public Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor)
	throws java.lang.reflect.InvocationTargetException, java.lang.InterruptedException
	{
		return listJobs(filterString, monitor);
	}

	/**
	 * List jobs on the system
	 * Handles exceptions itself.
	 * @param aFilterString The job filter string.
	 * @param monitor The progress monitor.
	 * @return an Object[] of Job objects filling the input filter.
	 */

	public Object[] listJobs(String aFilterString, IProgressMonitor monitor)
	throws java.lang.reflect.InvocationTargetException, java.lang.InterruptedException {
		try {
			if (monitor == null) {
				monitor = new NullProgressMonitor();
			}
			verifyConnected(monitor, true);
			Object[] results = service.listJobs(new ISeriesJobFilterString(aFilterString), factory, monitor);
			// Cancellation is checked after the service returns, so a cancelled request throws
			// even if results came back.
			if (monitor.isCanceled()) {
				throw new InterruptedException();
			} else if (results == null) {
				return null;
			}
			// Each result that can take the context gets it, so later actions on the job reach
			// this subsystem.
			for (int i = 0; i < results.length; i++) {
				if (results[i] instanceof IRemoteJobContextProvider) {
					((IRemoteJobContextProvider) results[i]).setRemoteJobContext(context);
				}
			}
			return results;
		} catch (SystemMessageException e) {
			// The error becomes a one-element message array instead of an exception. The override
			// above recognises it by testing element zero.
			SystemMessageObject systemMessageObject = processListRetrieveError(e, aFilterString);
			return new SystemMessageObject[] { systemMessageObject };
		}	
	}
	

	public List<ISeriesTCPIPNetworkInterface> listNetworkInterfaces() throws SystemMessageException {
		// Network interfaces are never read from the cache. Offline, the cache manager is only
		// told that no cache is available.
		if (isOffline()) {
			CacheManager.cacheNotAvailable();
		}
		try {
			IHost host = this.getHost();
			IBMiConnection connect400 = IBMiConnection.getConnection(host);
			connect400.connect();
		} catch (Exception e) {
			if (e instanceof SystemMessageException) {
				throw (SystemMessageException) e;
			}
			e.printStackTrace();
			throw new SystemMessageException(new SimpleSystemMessage(
					QSYSSubSystemPlugin.getDefault().getBundle().getSymbolicName(),
					IStatus.ERROR, e.toString(), e));
		}
		return service.handleQueryNetworkInterfaces();
	}



	/**
	 * Insert a faux jobs subsystem for each subsystem the listed jobs run in, filling it with the jobs of that subsystem. Subsystems whose names
	 * start with Q come first, then the jobs without a subsystem, then the remaining subsystems. For example,
	 *
	 * Input: QBATCH/job1 QBATCH/job2 QBATCH/job3 QINTER/jobA QINTER/jobB
	 *
	 * Output: QSYSRemoteJobSubSystem("QBATCH"): job1 job2 job3 QSYSRemoteJobSubSystem("QINTER"): jobA jobB
	 *
	 */
	private Object[] getJobCategories(Object[] jobs, String[] filterStrings)
	{
		if (jobs != null && jobs.length != 0)
		{
			Map system = new TreeMap();
			Map user = new TreeMap();
			QSYSRemoteJobSubSystem other = new QSYSRemoteJobSubSystem(""); //$NON-NLS-1$
			other.setRemoteJobContext(context);
			other.setFilters(filterStrings);
			for (int i = 0; i < jobs.length; i++)
			{
				// A single element that is not a job makes the method return an empty array
				// instead of a partial grouping.
				if (!(jobs[i] instanceof IQSYSJob)) return new QSYSRemoteJobSubSystem[0];
				IQSYSJob job = (IQSYSJob) jobs[i];
				String name = job.getSubsystem();
				// Jobs with a null or blank subsystem name go into the unnamed group.
				if (name != null && !name.trim().equals("")) //$NON-NLS-1$
				{
					Map temp;
					// Names starting with 'Q' go to the system group and all others to the user
					// group. Each TreeMap orders its group by name. For example, QINTER, QBATCH,
					// blank and MYSBS come out as QBATCH, QINTER, the unnamed group, then MYSBS.
					if (name.charAt(0) == 'Q') temp = system;
					else temp = user;
					QSYSRemoteJobSubSystem subsystem = (QSYSRemoteJobSubSystem) temp.get(name);
					if (subsystem == null)
					{
						subsystem = new QSYSRemoteJobSubSystem(name);
						subsystem.setRemoteJobContext(context);
						subsystem.setFilters(filterStrings);
						temp.put(name, subsystem);
					}
					subsystem.addJob(job);
				}
				else other.addJob(job);
			}
			// The unnamed group is counted only when it holds jobs. The fill below uses the same
			// test, so every array slot is set.
			int size = system.size() + user.size();
			if (!other.getJobs().isEmpty()) size++;
			QSYSRemoteJobSubSystem[] results = new QSYSRemoteJobSubSystem[size];
			Iterator subResult = system.values().iterator();
			int resultsIdx = 0;
			while (subResult.hasNext())
			{
				results[resultsIdx] = (QSYSRemoteJobSubSystem) subResult.next();
				resultsIdx++;
			}
			if (!other.getJobs().isEmpty())
			{
				results[resultsIdx] = other;
				resultsIdx++;
			}
			subResult = user.values().iterator();
			while (subResult.hasNext())
			{
				results[resultsIdx] = (QSYSRemoteJobSubSystem) subResult.next();
				resultsIdx++;
			}
			return results;
		}
		return new QSYSRemoteJobSubSystem[0];
	}



	/**
	 * Set all of the properties of the given job. For the server job, the properties are taken from the cache when it is
	 * offline or set to be checked first.
	 */
	public void setAllJobProperties(IQSYSJob job, IProgressMonitor monitor) throws SystemMessageException {
		// Only the RSE server job is read from or saved to the cache. Other jobs always go to the
		// system.
		boolean isServerJob = job instanceof QSYSRemoteRSEServerJob;		
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());

		if (isServerJob && (isOffline() || cacheManager.isCheckCacheFirst())) {
			IQSYSJob cachedJob = getCacheHandler().loadServerJob(factory);
			// A cached copy is used only when its international properties are present. The cast
			// requires the loaded job to be a QSYSRemoteJob.
			if (cachedJob != null && ((QSYSRemoteJob)cachedJob).internalGetInternationalProperties() != null) {
				job.setInternationalProperties(((QSYSRemoteJob)cachedJob).internalGetInternationalProperties());
				job.setDefinitionProperties(((QSYSRemoteJob)cachedJob).internalGetDefinitionProperties());
				job.setRunProperties(((QSYSRemoteJob)cachedJob).internalGetRunProperties());
				job.setStatusProperties(((QSYSRemoteJob)cachedJob).internalGetStatusProperties());				
				return;
			}
		}
		if (isOffline()) {
			CacheManager.cacheNotAvailable();
		}

		verifyConnected(monitor, true);
		service.setAllJobProperties(job, monitor);
		if (isServerJob) {
			getCacheHandler().saveServerJob(job);
		}
	}

	/**
	 * Get the QSYSJob for the current host job.
	 */
	public IQSYSJob getServerJob(IProgressMonitor monitor) throws SystemMessageException {
		return getServerJob(monitor, false, false);
	}

	/**
	 * Get the QSYSJob for the current host job.
	 */
	public IQSYSJob getServerJob(IProgressMonitor monitor, boolean checkCacheFirst,
			boolean suppressSignonPrompt) throws SystemMessageException {
		IConnectorService connectorService = null;
		boolean oldSuppressSignon = false;

		// Once fetched live, the server job is kept until uninitializeSubSystem. From then on the
		// cache flags are ignored.
		if (serverJob != null) {
			return serverJob;
		}
		
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		if (isOffline() || checkCacheFirst || cacheManager.isCheckCacheFirst()) {
			// A job loaded from the cache is not stored in serverJob, so later calls read the
			// cache again until a live fetch succeeds.
			IQSYSJob job = getCacheHandler().loadServerJob(serverFactory);
			if (job != null) {
				((IRemoteJobContextProvider) job).setRemoteJobContext(context);
				return job;
			} else if (isOffline()) {
				CacheManager.cacheNotAvailable();
			}
		}
		
		if (suppressSignonPrompt) {
			connectorService = this.getConnectorService();
			if (connectorService != null) {
				// The previous setting is kept so that prompts the caller had already suppressed
				// stay suppressed afterwards.
				oldSuppressSignon = connectorService.isSuppressed();
				connectorService.setSuppressed(true);
			}
		}
		try {
			verifyConnected(monitor, true);
			serverJob = service.getServerJob(serverFactory, monitor);
		} finally {
			// This runs in finally so a failed connect or fetch cannot leave sign-on prompts
			// turned off.
			if (suppressSignonPrompt && (connectorService != null) && !oldSuppressSignon) {
				connectorService.setSuppressed(false);
			}
		}
		if (serverJob instanceof IRemoteJobContextProvider) {
			((IRemoteJobContextProvider) serverJob).setRemoteJobContext(context);
		}
		getCacheHandler().saveServerJob(serverJob);
		return serverJob;
	}



	/**
	 * Return the specified job log as a List of strings.
	 */
	public List<String> handleDisplayJobLog(String jobName, String userId, String jobNumber, IProgressMonitor monitor) throws SystemMessageException {
		verifyConnected(monitor, true);
		return service.handleDisplayJobLog(jobName, userId, jobNumber, monitor);
	}


	/**
	 * Get an environment variable
	 *
	 * @param variableName The variable to get.
	 * @return The value of the environment variable.
	 */
	public String getEnvironmentVaraible(String variableName) throws SystemMessageException {
		return getEnvironmentVaraible(variableName, false);
	}

	/**
	 * Get an environment variable
	 *
	 * @param variableName The variable to get.
	 * @param checkCacheFirst Whether to look in the cache before asking the system.
	 * @return The value of the environment variable.
	 */
	public String getEnvironmentVaraible(String variableName, boolean checkCacheFirst)
	throws SystemMessageException {
		IQSYSCacheManager cacheManager = CacheManagerFactory
		.getCacheManager(getHost());
		if (isOffline() || checkCacheFirst || cacheManager.isCheckCacheFirst()) {
			String result = getCacheHandler().loadEnvironmentVariable(variableName);
			if (result != null) {
				return result;
			} else if (isOffline()) {
				CacheManager.cacheNotAvailable();
			}
		}
		verifyConnected(null, true);
		String result = service.getEnvironmentVaraible(variableName);
		// The value is saved without a null check, unlike the table, edit description and edit
		// mask lookups.
		getCacheHandler().saveEnvironmentVariable(variableName, result);
		return result;
	}

	/**
	 * Get the given property of the system info object.
	 */
	public String getSystemInfoProperty(String propertyName) throws SystemMessageException {
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		if (isOffline() || cacheManager.isCheckCacheFirst()) {
			String result = getCacheHandler().loadSystemProperty(propertyName);
			if (result != null) {
				return result;
			} else if (isOffline()) {
				CacheManager.cacheNotAvailable();
			}
		}

		verifyConnected(null, true);
		String value = service.getSystemInfoProperty(propertyName);
		getCacheHandler().saveSystemProperty(propertyName, value);
		return value;
	}

	/**
	 * Get the given sort sequence table from the system.
	 */
	public IISeriesSortSequenceTable getSortSequenceTable(String table, String library, String langID, int ccsid) throws SystemMessageException {
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		if (isOffline() || cacheManager.isCheckCacheFirst()) {
			IISeriesSortSequenceTable result = getCacheHandler().loadSortSequenceTable(this, table, library, langID, ccsid);
			if (result != null) {
				return result;
			} else if (isOffline()) {
				CacheManager.cacheNotAvailable();
			}
		}

		verifyConnected(null, true);
		IISeriesSortSequenceTable result = service.getSortSequenceTable(table, library,langID, ccsid);
		// Only non-null tables are cached, so a miss is retried against the system next time.
		if (result != null) {
			getCacheHandler().saveSortSequenceTable(result, langID, ccsid);
		}
		return result;
	}

	/**
	 * Get the edit descriptions from the system.
	 */
	public IISeriesEditDescriptionsInfo getEditDescriptions() throws SystemMessageException {
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		if (isOffline() || cacheManager.isCheckCacheFirst()) {
			IISeriesEditDescriptionsInfo result = getCacheHandler().loadEditDescriptions();
			if (result != null) {
				return result;
			} else if (isOffline()) {
				CacheManager.cacheNotAvailable();
			}

		}

		verifyConnected(null, true);
		// Connection is tested again after verifyConnected. When not connected, null is returned
		// and nothing is cached.
		IISeriesEditDescriptionsInfo result = !isConnected() ? null : service.getEditDescriptions();
		if (result != null) {
			getCacheHandler().saveEditDescriptions(result);
		}
		return result;
	}



	/**
	 * Return an edit mask on the current system.
	 */
	public IISeriesEditMask getEditMask(char editcode, char fillchar, int precision, int decimals) throws SystemMessageException {
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		if (isOffline() || cacheManager.isCheckCacheFirst()) {
			IISeriesEditMask mask = getCacheHandler().loadEditMask(editcode, fillchar, precision, decimals);
			if (mask != null) {
				return mask;
			} else if (isOffline()) {
				CacheManager.cacheNotAvailable();
			}
		}

		verifyConnected(null, true);
		IISeriesEditMask mask = service.getEditMask(editcode, fillchar, precision, decimals);
		if (mask != null) {
			getCacheHandler().saveEditMask(editcode, fillchar, precision, decimals, mask);
		}
		return mask;
	}



	/**
	 * Get the encoding scheme of the given CCSID.
	 */
	public int getEncodingScheme(int ccsid) throws SystemMessageException {
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		if (isOffline() || cacheManager.isCheckCacheFirst()) {
			// The scheme is boxed so that null can mark a cache miss while every int value stays a
			// valid answer.
			Integer cached = getCacheHandler().loadEncodingScheme(ccsid);
			if (cached != null) {
				return cached.intValue();
			} else if (isOffline()) {
				CacheManager.cacheNotAvailable();
			}
		}

		verifyConnected(null, true);
		int encoding = service.getEncodingScheme(ccsid);
		getCacheHandler().saveEncodingScheme(ccsid, encoding);
		return encoding;
	}
	
	/**
	 * End the given job.
	 */
	public boolean endJob(String qualifiedJobName, boolean immediate) throws SystemMessageException {
		verifyConnected(null, true);
		return service.handleEndJob(qualifiedJobName, immediate);
	}

	/**
	 * The handler is created on first use and reused for the life of this subsystem.
	 */
	public QSYSJobCacheHandler getCacheHandler() {
		if (cacheHandler == null) {
			cacheHandler = QSYSJobCacheHandler.getInstance(this);
		}
		return cacheHandler;
	}

	public void uninitializeSubSystem(IProgressMonitor monitor) {
		// The server job is cleared before teardown so that the next connection fetches it again.
		serverJob = null;
		super.uninitializeSubSystem(monitor);
	}
}
