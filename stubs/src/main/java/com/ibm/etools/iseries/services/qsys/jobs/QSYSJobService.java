// Stand-in for the IBM i services layer's job service (outside code, not on any registry): a plain stand-in for the
// jobs of the remote system. Each system (by name) keeps a table of its jobs in memory: its server job, made when
// first asked for, and the jobs submitted to it (addJob); the jobs that the command server of the system kept in the
// host folder ran (QSYSHostCommands: SBMJOB) are listed with them. Jobs are listed through a job filter, ended, and their
// logs read; system values are the ones set on the system (setSystemInfoProperty); environment variables are those
// of the process the stand-in runs in. The system holds no sort sequence tables, edit descriptions or edit masks.
package com.ibm.etools.iseries.services.qsys.jobs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.etools.iseries.comm.filters.ISeriesJobFilterString;
import com.ibm.etools.iseries.comm.interfaces.IISeriesEditDescriptionsInfo;
import com.ibm.etools.iseries.comm.interfaces.IISeriesEditMask;
import com.ibm.etools.iseries.comm.interfaces.IISeriesSortSequenceTable;
import com.ibm.etools.iseries.comm.interfaces.ISeriesTCPIPNetworkInterface;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJobFactory;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;

public class QSYSJobService implements IQSYSJobService {

	/** A job of a system's table. */
	public static class JobRecord {
		public final String name, user, number;
		public String subsystem = ""; //$NON-NLS-1$
		public String status = "*ACTIVE"; //$NON-NLS-1$
		public final List<String> log = new ArrayList<String>();

		public JobRecord(String name, String user, String number) {
			this.name = name.toUpperCase(Locale.ROOT);
			this.user = user.toUpperCase(Locale.ROOT);
			this.number = number;
		}
	}

	private static final class SystemTable {
		final Map<String, JobRecord> jobs = new LinkedHashMap<String, JobRecord>();
		final Map<String, String> properties = new HashMap<String, String>();
		int nextNumber = 100001;
		JobRecord serverJob;
	}

	private static final Map<String, SystemTable> SYSTEMS = new HashMap<String, SystemTable>();

	private final IToolboxSessionProvider session;

	public QSYSJobService(IToolboxSessionProvider session) {
		this.session = session;
	}

	private SystemTable table() {
		String system = session.getAS400().getSystemName().toUpperCase(Locale.ROOT);
		synchronized (SYSTEMS) {
			SystemTable t = SYSTEMS.get(system);
			if (t == null) SYSTEMS.put(system, t = new SystemTable());
			return t;
		}
	}

	private static SystemMessageException error(String text) {
		return new SystemMessageException(new SimpleSystemMessage("com.ibm.etools.iseries.services", IStatus.ERROR, text)); //$NON-NLS-1$
	}

	/** Adds a job to the system's table, numbered next, and returns it. */
	public JobRecord addJob(String name, String subsystem, String status) {
		SystemTable t = table();
		synchronized (t) {
			JobRecord r = new JobRecord(name, session.getAS400().getUserId(), String.valueOf(t.nextNumber++));
			r.subsystem = subsystem == null ? "" : subsystem; //$NON-NLS-1$
			r.status = status;
			t.jobs.put(r.number, r);
			return r;
		}
	}

	private static void fill(IQSYSJob job, JobRecord r) {
		job.setName(r.name);
		job.setUser(r.user);
		job.setNumber(r.number);
		job.setSubsystem(r.subsystem);
		job.setStatus(r.status);
	}

	/** @return the jobs that the filter takes, made by the factory */
	public IQSYSJob[] listJobs(ISeriesJobFilterString filter, IQSYSJobFactory factory, IProgressMonitor monitor) throws SystemMessageException {
		SystemTable t = table();
		List<IQSYSJob> result = new ArrayList<IQSYSJob>();
		List<JobRecord> records = new ArrayList<JobRecord>();
		synchronized (t) {
			records.addAll(t.jobs.values());
		}
		String base = System.getProperty("com.ibm.etools.iseries.host.root"); //$NON-NLS-1$
		File host = new File(base != null ? new File(base) : new File(System.getProperty("user.home"), ".ibmi-hosts"), session.getAS400().getSystemName()); //$NON-NLS-1$ //$NON-NLS-2$
		if (host.isDirectory()) {
			for (Properties p : new QSYSHostCommands(new QSYSHostFactory(host)).listJobs()) {
				JobRecord r = new JobRecord(p.getProperty("name", ""), p.getProperty("user", ""), p.getProperty("number", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				r.status = p.getProperty("status", r.status); //$NON-NLS-1$
				records.add(r);
			}
		}
		for (JobRecord r : records) {
			if (ISeriesJobFilterString.matches(filter.getJobName(), r.name) && ISeriesJobFilterString.matches(filter.getJobUser(), r.user)
					&& ISeriesJobFilterString.matches(filter.getJobNumber(), r.number) && ISeriesJobFilterString.matches(filter.getJobStatus(), r.status)
					&& ISeriesJobFilterString.matches(filter.getSubsystem(), r.subsystem)) {
				IQSYSJob job = factory.createJob();
				fill(job, r);
				result.add(job);
			}
		}
		return result.toArray(new IQSYSJob[result.size()]);
	}

	private JobRecord find(String name, String user, String number) throws SystemMessageException {
		SystemTable t = table();
		synchronized (t) {
			JobRecord r = t.jobs.get(number);
			if (r == null || !r.name.equalsIgnoreCase(name) || !r.user.equalsIgnoreCase(user)) {
				throw error("Job " + number + "/" + user + "/" + name + " not found."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
			return r;
		}
	}

	/** Fills all properties of the job from the system's table. */
	public void setAllJobProperties(IQSYSJob job, IProgressMonitor monitor) throws SystemMessageException {
		JobRecord r = find(job.getName(), job.getUser(), job.getNumber());
		fill(job, r);
		Map<String, String> international = new HashMap<String, String>();
		international.put("CCSID", getSystemInfoProperty("QCCSID")); //$NON-NLS-1$ //$NON-NLS-2$
		international.put("LANGID", getSystemInfoProperty("QLANGID")); //$NON-NLS-1$ //$NON-NLS-2$
		job.setInternationalProperties(international);
		Map<String, String> definition = new HashMap<String, String>();
		definition.put("USER", r.user); //$NON-NLS-1$
		job.setDefinitionProperties(definition);
		Map<String, String> run = new HashMap<String, String>();
		run.put("SUBSYSTEM", r.subsystem); //$NON-NLS-1$
		job.setRunProperties(run);
		Map<String, String> status = new HashMap<String, String>();
		status.put("STATUS", r.status); //$NON-NLS-1$
		job.setStatusProperties(status);
	}

	/** @return the job that serves this connection, made on first request */
	public IQSYSJob getServerJob(IQSYSJobFactory factory, IProgressMonitor monitor) throws SystemMessageException {
		SystemTable t = table();
		JobRecord r;
		synchronized (t) {
			if (t.serverJob == null) t.serverJob = addJob("QZRCSRVS", "QUSRWRK", "*ACTIVE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			r = t.serverJob;
		}
		IQSYSJob job = factory.createJob();
		fill(job, r);
		return job;
	}

	public List<String> handleDisplayJobLog(String jobName, String userId, String jobNumber, IProgressMonitor monitor) throws SystemMessageException {
		return new ArrayList<String>(find(jobName, userId, jobNumber).log);
	}

	/** @param qualifiedJobName NUMBER/USER/NAME */
	public boolean handleEndJob(String qualifiedJobName, boolean immediate) throws SystemMessageException {
		String[] parts = qualifiedJobName.split("/"); //$NON-NLS-1$
		if (parts.length != 3) throw error("Job name " + qualifiedJobName + " is not NUMBER/USER/NAME."); //$NON-NLS-1$ //$NON-NLS-2$
		JobRecord r = find(parts[2], parts[1], parts[0]);
		SystemTable t = table();
		synchronized (t) {
			r.status = "*OUTQ"; //$NON-NLS-1$
			r.log.add("Job ended " + (immediate ? "immediately." : "in a controlled way.")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return true;
	}

	public String getEnvironmentVaraible(String variableName) throws SystemMessageException {
		return System.getenv(variableName);
	}

	public String getSystemInfoProperty(String propertyName) throws SystemMessageException {
		SystemTable t = table();
		synchronized (t) {
			return t.properties.get(propertyName);
		}
	}

	/** Sets a system value of the system, e.g. QCCSID. */
	public void setSystemInfoProperty(String propertyName, String value) {
		SystemTable t = table();
		synchronized (t) {
			t.properties.put(propertyName, value);
		}
	}

	public List<ISeriesTCPIPNetworkInterface> handleQueryNetworkInterfaces() throws SystemMessageException {
		return new ArrayList<ISeriesTCPIPNetworkInterface>();
	}

	public IISeriesSortSequenceTable getSortSequenceTable(String table, String library, String langID, int ccsid) throws SystemMessageException {
		return null;
	}

	public IISeriesEditDescriptionsInfo getEditDescriptions() throws SystemMessageException {
		return null;
	}

	public IISeriesEditMask getEditMask(char editcode, char fillchar, int precision, int decimals) throws SystemMessageException {
		return null;
	}

	/** @return the character data representation encoding scheme of the CCSID */
	public int getEncodingScheme(int ccsid) throws SystemMessageException {
		switch (ccsid) {
		case 1200: case 13488: return 0x7200;
		case 1208: return 0x7807;
		case 819: return 0x4100;
		case 300: case 834: case 835: case 837: case 4396: case 16684: return 0x1200;
		case 930: case 933: case 935: case 937: case 939: case 1364: case 1371: case 1388: case 5026: case 5035: return 0x1301;
		default:
			if (ccsid <= 0 || ccsid >= 65535) throw error("CCSID " + ccsid + " is not valid."); //$NON-NLS-1$ //$NON-NLS-2$
			return 0x1100;
		}
	}
}
