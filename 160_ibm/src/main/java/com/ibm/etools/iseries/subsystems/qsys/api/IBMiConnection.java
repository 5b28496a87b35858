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
public class IBMiConnection {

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

	public synchronized void disconnect() {
		hostFactory = null;
	}

	/**
	 * @return the system's objects, connecting first if needed
	 */
	public QSYSHostFactory getHostFactory() throws SystemMessageException {
		connect();
		return hostFactory;
	}

	/**
	 * @return the library of the given name, or null if the system has none
	 */
	public IQSYSLibrary getLibrary(String libraryName, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getHostFactory().getLibrary(libraryName);
	}

	/**
	 * @return the member, or null if the system has none
	 */
	public IQSYSMember getMember(String library, String file, String member, IProgressMonitor monitor) throws SystemMessageException {
		return getHostFactory().getMember(library, file, member);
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
	 * @return the subsystem that runs the commands of this connection, made on first use
	 */
	public QSYSCommandSubSystem getCommandSubSystem() {
		for (ISubSystem s : host.getSubSystems()) {
			if (s instanceof QSYSCommandSubSystem) return (QSYSCommandSubSystem) s;
		}
		QSYSCommandSubSystem result = new QSYSCommandSubSystem(host, new AbstractConnectorService("IBM i commands", host)); //$NON-NLS-1$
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
}
