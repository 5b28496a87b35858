// Stand-in for the IBM i communications layer's ISeriesJobFilterString (outside code, not on any registry): a filter
// of jobs, JOBNAME(name) JOBUSER(user) JOBNUMBER(number) JOBSTATUS(status) SUBSYSTEM(subsystem), each part
// "*" when left out, made and parsed.
package com.ibm.etools.iseries.comm.filters;

import java.util.Locale;

public class ISeriesJobFilterString {

	private String jobName = "*"; //$NON-NLS-1$
	private String jobUser = "*"; //$NON-NLS-1$
	private String jobNumber = "*"; //$NON-NLS-1$
	private String jobStatus = "*"; //$NON-NLS-1$
	private String subsystem = "*"; //$NON-NLS-1$

	public ISeriesJobFilterString() {
	}

	/** Parses the keyword(value) parts; unknown parts are left out. */
	public ISeriesJobFilterString(String filter) {
		if (filter == null) return;
		for (String w : filter.trim().split("\\s+")) { //$NON-NLS-1$
			int open = w.indexOf('(');
			if (open < 0 || !w.endsWith(")")) continue; //$NON-NLS-1$
			String key = w.substring(0, open).toUpperCase(Locale.ROOT);
			String value = w.substring(open + 1, w.length() - 1);
			if (key.equals("JOBNAME")) jobName = value; //$NON-NLS-1$
			else if (key.equals("JOBUSER")) jobUser = value; //$NON-NLS-1$
			else if (key.equals("JOBNUMBER")) jobNumber = value; //$NON-NLS-1$
			else if (key.equals("JOBSTATUS")) jobStatus = value; //$NON-NLS-1$
			else if (key.equals("SUBSYSTEM")) subsystem = value; //$NON-NLS-1$
		}
	}

	public String getJobName() { return jobName; }

	public String getJobUser() { return jobUser; }

	public String getJobNumber() { return jobNumber; }

	public String getJobStatus() { return jobStatus; }

	public String getSubsystem() { return subsystem; }

	/** @return whether the value fits the pattern: "*" or a generic name ending in "*", else equal ignoring case */
	public static boolean matches(String pattern, String value) {
		if (pattern == null || pattern.equals("*")) return true; //$NON-NLS-1$
		if (value == null) return false;
		String p = pattern.toUpperCase(Locale.ROOT), v = value.toUpperCase(Locale.ROOT);
		if (p.endsWith("*")) return v.startsWith(p.substring(0, p.length() - 1)); //$NON-NLS-1$
		return p.equals(v);
	}

	@Override
	public String toString() {
		return "JOBNAME(" + jobName + ") JOBUSER(" + jobUser + ") JOBNUMBER(" + jobNumber + ") JOBSTATUS(" + jobStatus //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ ") SUBSYSTEM(" + subsystem + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Restricts the filter to active jobs. */
	public void setActiveStatus() { jobStatus = "*ACTIVE"; } //$NON-NLS-1$

	/** Restricts the filter to the jobs of the subsystem. */
	public void setSubSys(String subsystem) { this.subsystem = subsystem; }

	/** Restricts the filter to the jobs of the job user (the user part of the job's qualified name). */
	public void setUser(String user) { jobUser = user; }

	/** Restricts the filter to the jobs of the name, which may be generic (ending in "*"). */
	public void setName(String name) { jobName = name; }

	private String currentUser = "*"; //$NON-NLS-1$

	/** Restricts the filter to the jobs whose current user profile is the user ("*CURRENT" for the signed-on user). */
	public void setCurrUser(String user) { currentUser = user; }

	public String getCurrentUser() { return currentUser; }
}
