package com.ibm.etools.iseries.subsystems.qsys.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystemConfiguration;
import com.ibm.etools.iseries.subsystems.qsys.jobs.QSYSJobSubSystem;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

/**
 * A connection to an IBM i system: an RSE host of the IBM i system type.
 * The libraries, files and members of the system are reached through the
 * services layer (QSYSHostFactory), which keeps them in a folder: the folder
 * named by the system property com.ibm.etools.iseries.host.root, else
 * ~/.ibmi-hosts, then the host name.
 */
public class IBMiConnection implements com.ibm.etools.iseries.rpgle.parser.IExternalFileHost {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	public static final String QSYS_OBJECTS_SUBSYSTEM_ID = "com.ibm.etools.iseries.subsystems.qsys.objects"; //$NON-NLS-1$

	public static final String HOST_ROOT_PROPERTY = "com.ibm.etools.iseries.host.root"; //$NON-NLS-1$

	private final IHost host;
	private QSYSHostFactory hostFactory;
	private AS400 as400;

	public IBMiConnection(IHost host) {
		this.host = host;
	}

	/**
	 * @return the connection for the host, or null if the host is no IBM i connection
	 */
	public static IBMiConnection getConnection(IHost host) {
		if (host == null || host.getSystemType() == null
				|| !IRSESystemType.SYSTEMTYPE_ISERIES_ID.equals(host.getSystemType().getId())) {
			return null;
		}
		return new IBMiConnection(host);
	}

	/**
	 * @return the connection of the given name in the given profile, or null
	 */
	public static IBMiConnection getConnection(String profileName, String connectionName) {
		if (connectionName == null) return null;
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		if (profileName == null) return getConnection(connectionName);
		ISystemProfile profile = registry.getSystemProfile(profileName);
		if (profile == null) return null;
		return getConnection(registry.getHost(profile, connectionName));
	}

	/**
	 * @return the first connection of the given name in an active profile, or null
	 */
	public static IBMiConnection getConnection(String connectionName) {
		for (IBMiConnection c : getConnections()) {
			if (c.getConnectionName().equalsIgnoreCase(connectionName)) return c;
		}
		return null;
	}

	/**
	 * @return the IBM i connections of the active profiles
	 */
	public static IBMiConnection[] getConnections() {
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IRSESystemType type = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		List<IBMiConnection> result = new ArrayList<IBMiConnection>();
		for (IHost h : registry.getHostsBySystemType(type)) {
			if (h.getSystemProfile() == null || h.getSystemProfile().isActive()) result.add(new IBMiConnection(h));
		}
		return result.toArray(new IBMiConnection[result.size()]);
	}

	public IHost getHost() {
		return host;
	}

	public String getHostName() {
		return host.getHostName();
	}

	public String getConnectionName() {
		return host.getAliasName();
	}

	public String getAliasName() {
		return host.getAliasName();
	}

	public String getProfileName() {
		return host.getSystemProfileName();
	}

	public String getUserId() {
		return host.getDefaultUserId();
	}

	/**
	 * @return the user id of the connection, as getUserId
	 */
	public String getUserID() {
		return getUserId();
	}

	public boolean isOffline() {
		return host.isOffline();
	}

	/**
	 * @return the cache settings of this connection's host
	 */
	public com.ibm.etools.iseries.subsystems.qsys.cache.IQSYSCacheManager getCacheManager() {
		return com.ibm.etools.iseries.subsystems.qsys.cache.CacheManagerFactory.getCacheManager(host);
	}

	public boolean isConnected() {
		return hostFactory != null;
	}

	/**
	 * Connect to the system.  An offline connection cannot connect.
	 */
	public synchronized boolean connect() throws SystemMessageException {
		if (hostFactory == null) {
			if (isOffline()) {
				throw new SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(
						"com.ibm.etools.iseries.subsystems.qsys", org.eclipse.core.runtime.IStatus.ERROR, //$NON-NLS-1$
						"Connection " + getConnectionName() + " is offline.")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			String base = System.getProperty(HOST_ROOT_PROPERTY);
			File root = base != null ? new File(base) : new File(System.getProperty("user.home"), ".ibmi-hosts"); //$NON-NLS-1$ //$NON-NLS-2$
			hostFactory = new QSYSHostFactory(new File(root, getHostName()));
		}
		return true;
	}

	/**
	 * Connect to the system; the monitor is not used, connecting takes no steps to report.
	 */
	public boolean connect(IProgressMonitor monitor) throws SystemMessageException {
		return connect();
	}

	public synchronized void disconnect() {
		hostFactory = null;
	}

	/**
	 * @return the system's objects, connecting first if needed
	 */
	public synchronized QSYSHostFactory getHostFactory() throws SystemMessageException {
		connect();
		return hostFactory;
	}

	/**
	 * @return the library of the given name as a remote object of this connection, or null if the system has none
	 */
	public IQSYSLibrary getLibrary(String libraryName, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return (IQSYSLibrary) getObject("QSYS", libraryName, "*LIB", monitor); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the member as a remote object of this connection, or null if the system has none
	 */
	public IQSYSMember getMember(String library, String file, String member, IProgressMonitor monitor) throws SystemMessageException {
		return getQSYSObjectSubSystem().getMember(library, file, member, monitor);
	}

	/**
	 * @return the object as a remote object of this connection, or null if the system has none
	 */
	public IQSYSObject getObject(String library, String name, String type, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getQSYSObjectSubSystem().getObject(library, name, type, monitor);
	}

	/**
	 * @return the object as a remote object of this connection, or null; the system is always
	 * asked, there is no cache to check
	 */
	public IQSYSObject getObject(String library, String name, String type, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		return getObject(library, name, type, monitor);
	}

	/**
	 * @return the file as a remote object of this connection, or null if the system has no such file
	 */
	public com.ibm.etools.iseries.services.qsys.api.IQSYSFile getFile(String library, String file, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		IQSYSObject o = getObject(library, file, "*FILE", monitor); //$NON-NLS-1$
		return o instanceof com.ibm.etools.iseries.services.qsys.api.IQSYSFile ? (com.ibm.etools.iseries.services.qsys.api.IQSYSFile) o : null;
	}

	/**
	 * @return the objects of the library whose name matches the filter
	 */
	public IQSYSObject[] listObjects(String library, String objectNameFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getQSYSObjectSubSystem().listObjects(library, objectNameFilter, "*", "*", monitor); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the members of the file whose name matches the filter (null: all)
	 */
	public IQSYSMember[] listMembers(String library, String file, String memberFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getQSYSObjectSubSystem().listMembers(library, file, memberFilter, null, monitor);
	}

	/**
	 * @return the members of the file whose name matches the filter and whose type is one of the
	 * types (null: all)
	 */
	public IQSYSMember[] listMembers(String library, String file, String memberFilter, String[] types, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getQSYSObjectSubSystem().listMembers(library, file, memberFilter, types, monitor);
	}

	/**
	 * @return the record formats of the file whose name matches the record name (null: all)
	 */
	public IQSYSFileRecordFormat[] listRecords(String library, String file, String record, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		IQSYSObject f = getHostFactory().getObject(library, file, "FILE"); //$NON-NLS-1$
		if (f == null) throw new SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(
				"com.ibm.etools.iseries.subsystems.qsys", org.eclipse.core.runtime.IStatus.ERROR, "File " + file + " in library " + library + " not found.")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (!(f instanceof IQSYSDatabaseFile)) return new IQSYSFileRecordFormat[0];
		IQSYSFileRecordFormat format = ((IQSYSDatabaseFile) f).getRecordFormat(monitor);
		if (format == null || (record != null && !record.equalsIgnoreCase(format.getName()) && !"*FIRST".equalsIgnoreCase(record))) { //$NON-NLS-1$
			return new IQSYSFileRecordFormat[0];
		}
		return new IQSYSFileRecordFormat[] { format };
	}

	/**
	 * @return the toolbox system object for this connection's host, signed on as its user
	 */
	public synchronized AS400 getAS400ToolboxObject() throws SystemMessageException {
		if (as400 == null) {
			as400 = new AS400(getHostName(), getUserId() == null ? "" : getUserId()); //$NON-NLS-1$
		}
		return as400;
	}

	/**
	 * @return the toolbox system object for this connection's host; with connect true the
	 * connection is made first when it is not yet
	 */
	public AS400 getAS400ToolboxObject(boolean connect) throws SystemMessageException {
		if (connect && !isConnected()) {
			connect();
		}
		return getAS400ToolboxObject();
	}

	/**
	 * @return the subsystem of the system's objects (libraries, files, members)
	 * of this connection, made on first use
	 */
	public QSYSObjectSubSystem getQSYSObjectSubSystem() {
		for (ISubSystem s : host.getSubSystems()) {
			if (s instanceof QSYSObjectSubSystem) return (QSYSObjectSubSystem) s;
		}
		QSYSObjectSubSystem result = new QSYSObjectSubSystem(host, new AbstractConnectorService("IBM i objects", host)); //$NON-NLS-1$
		if (host instanceof Host) ((Host) host).addSubSystem(result);
		return result;
	}

	/**
	 * @return the subsystem of this connection whose configuration has the given ID, or null when it has none
	 */
	public ISubSystem getSubSystemByClass(String configurationId) {
		for (ISubSystem s : host.getSubSystems()) {
			if (configurationId.equals(s.getConfigurationId())) return s;
		}
		return null;
	}

	/**
	 * @return the subsystem that runs the commands of this connection, made on first use
	 */
	public QSYSCommandSubSystem getCommandSubSystem() {
		for (ISubSystem s : host.getSubSystems()) {
			if (s instanceof QSYSCommandSubSystem) return (QSYSCommandSubSystem) s;
		}
		QSYSCommandSubSystem result = (QSYSCommandSubSystem) new QSYSCommandSubSystemConfiguration().createSubSystem(host);
		if (host instanceof Host) ((Host) host).addSubSystem(result);
		return result;
	}

	/**
	 * @return the subsystem of the jobs of this connection, made on first use
	 */
	public QSYSJobSubSystem getQSYSJobSubSystem() {
		for (ISubSystem s : host.getSubSystems()) {
			if (s instanceof QSYSJobSubSystem) return (QSYSJobSubSystem) s;
		}
		QSYSJobSubSystem result = new QSYSJobSubSystem(host, new ToolboxSession(this));
		if (host instanceof Host) ((Host) host).addSubSystem(result);
		return result;
	}

	/**
	 * @return the job of the given number, user and name, or null if the system has none
	 */
	public com.ibm.etools.iseries.services.qsys.api.IQSYSJob getQSYSJob(String number, String user, String name, IProgressMonitor monitor) throws InterruptedException, SystemMessageException {
		String filter = "JOBNAME(" + name + ") JOBUSER(" + user + ") JOBNUMBER(" + number + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Object[] jobs;
		try {
			jobs = getQSYSJobSubSystem().listJobs(filter, monitor);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(QSYS_OBJECTS_SUBSYSTEM_ID, org.eclipse.core.runtime.IStatus.ERROR, String.valueOf(e.getTargetException().getMessage()), e.getTargetException()));
		}
		if (jobs != null) {
			for (Object job : jobs) {
				if (job instanceof com.ibm.etools.iseries.services.qsys.api.IQSYSJob) return (com.ibm.etools.iseries.services.qsys.api.IQSYSJob) job;
			}
		}
		return null;
	}

	/**
	 * @return the first job the filter matches, or null if the system has none
	 */
	public com.ibm.etools.iseries.services.qsys.api.IQSYSJob getQSYSJob(com.ibm.etools.iseries.comm.filters.ISeriesJobFilterString filter, IProgressMonitor monitor) throws InterruptedException, SystemMessageException {
		Object[] jobs;
		try {
			jobs = getQSYSJobSubSystem().listJobs(filter.toString(), monitor);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(QSYS_OBJECTS_SUBSYSTEM_ID, org.eclipse.core.runtime.IStatus.ERROR, String.valueOf(e.getTargetException().getMessage()), e.getTargetException()));
		}
		if (jobs != null) {
			for (Object job : jobs) {
				if (job instanceof com.ibm.etools.iseries.services.qsys.api.IQSYSJob) return (com.ibm.etools.iseries.services.qsys.api.IQSYSJob) job;
			}
		}
		return null;
	}

	/**
	 * @return the fields of a record format of a file whose name is the field name (null: all);
	 * the system is always asked, there is no cache to check
	 */
	public com.ibm.etools.iseries.services.qsys.api.IQSYSFileField[] listFields(String library, String file, String record, String fieldName, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		return getQSYSObjectSubSystem().listFields(library, file, record, fieldName, monitor);
	}

	/**
	 * @return the record format of the file of the given name, or null
	 */
	public IQSYSFileRecordFormat getFileRecord(String library, String file, String record, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		IQSYSFileRecordFormat[] formats = listRecords(library, file, record, monitor, false);
		return formats.length > 0 ? formats[0] : null;
	}

	/**
	 * Runs a command on the system and waits for it to end.
	 * @return the messages the command returned, the last one telling whether it ran
	 */
	public ISeriesMessage[] runCommand(String command) throws SystemMessageException {
		com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands.Result result =
				new com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands(getHostFactory()).run(command, getUserId());
		List<String> texts = result.getMessages();
		ISeriesMessage[] messages = new ISeriesMessage[texts.size()];
		for (int i = 0; i < messages.length; i++) {
			String text = texts.get(i);
			int blank = text.indexOf(' ');
			String id = blank == 7 ? text.substring(0, 7) : "CPF0000"; //$NON-NLS-1$
			boolean last = i == messages.length - 1;
			String type = last && result.isOK() ? com.ibm.etools.iseries.services.qsys.QSYSServiceSystemMessage.TYPE_COMPLETION
					: last ? com.ibm.etools.iseries.services.qsys.QSYSServiceSystemMessage.TYPE_ESCAPE
					: com.ibm.etools.iseries.services.qsys.QSYSServiceSystemMessage.TYPE_INFORMATIONAL;
			com.ibm.etools.iseries.services.qsys.QSYSServiceSystemMessage message = new com.ibm.etools.iseries.services.qsys.QSYSServiceSystemMessage(
					id, type, last && !result.isOK() ? 40 : 0, blank == 7 ? text.substring(8) : text, ""); //$NON-NLS-1$
			if (result.getJob() != null && id.equals("CPC1221")) { //$NON-NLS-1$
				String[] job = result.getJob();
				message.setSubmittedJobInformation(new com.ibm.etools.iseries.comm.interfaces.ISeriesJobName(job[2], job[1], job[0]));
			}
			messages[i] = new ISeriesMessage(message);
		}
		return messages;
	}

	/**
	 * The connector of the subsystems that work through the toolbox: it hands out the
	 * connection's toolbox system object.
	 */
	private static class ToolboxSession extends AbstractConnectorService implements IToolboxSessionProvider {

		private final IBMiConnection connection;

		ToolboxSession(IBMiConnection connection) {
			super("IBM i toolbox", connection.getHost()); //$NON-NLS-1$
			this.connection = connection;
		}

		public AS400 getAS400() {
			try {
				return connection.getAS400ToolboxObject();
			} catch (SystemMessageException e) {
				return null;
			}
		}

		public void handleNetworkError(Exception e) throws SystemMessageException {
			if (e instanceof SystemMessageException) throw (SystemMessageException) e;
			throw new SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(
					"com.ibm.etools.iseries.subsystems.qsys", org.eclipse.core.runtime.IStatus.ERROR, String.valueOf(e.getMessage()))); //$NON-NLS-1$
		}
	}

	/**
	 * @return all the record formats of the file
	 */
	public IQSYSFileRecordFormat[] listRecords(String library, String file, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listRecords(library, file, null, monitor, true);
	}

	/**
	 * @return the fields of the file's record format (null or *FIRST: its first), as the system
	 * describes them
	 */
	public com.ibm.etools.iseries.services.qsys.api.IQSYSFileField[] listFields(String library, String file, String record, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		IQSYSObject f = getHostFactory().getObject(library, file, "FILE"); //$NON-NLS-1$
		if (!(f instanceof com.ibm.etools.iseries.services.qsys.objects.QSYSHostSourceFile) || listRecords(library, file, record, monitor, true).length == 0) {
			return new com.ibm.etools.iseries.services.qsys.api.IQSYSFileField[0];
		}
		return ((com.ibm.etools.iseries.services.qsys.objects.QSYSHostSourceFile) f).listFields();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IBMiConnection && ((IBMiConnection) o).host.equals(host);
	}

	@Override
	public int hashCode() {
		return host.hashCode();
	}

	@Override
	public String toString() {
		return getConnectionName();
	}

	/**
	 * @return the library of the given name, or null if the system has none; the system is always
	 * asked, there is no cache to check
	 */
	public IQSYSLibrary getLibrary(String libraryName, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		return getLibrary(libraryName, monitor);
	}

	/**
	 * @return the current library of the connection's job (the Initial Library List page's), or null when it has none
	 */
	public IQSYSLibrary getCurrentLibrary(IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		String library = getCommandSubSystem().getInitialCurlib();
		return library.isEmpty() ? null : getLibrary(library, monitor);
	}

	/**
	 * @return the job that serves this connection
	 */
	public com.ibm.etools.iseries.services.qsys.api.IQSYSJob getServerJob(IProgressMonitor monitor) throws SystemMessageException {
		return getQSYSJobSubSystem().getServerJob(monitor);
	}
}
