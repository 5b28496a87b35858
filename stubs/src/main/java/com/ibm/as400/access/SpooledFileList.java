// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): the list of the
// spooled files of a system that fit a user filter, read from the system kept in a local folder (the job logs of its jobs).
package com.ibm.as400.access;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpooledFileList {

	private final AS400 system;
	private String userFilter = "*CURRENT"; //$NON-NLS-1$
	private final List<SpooledFile> files = new ArrayList<SpooledFile>();

	public SpooledFileList(AS400 system) {
		this.system = system;
	}

	/** Lists the spooled files of this user (*ALL, *CURRENT or a user profile). */
	public void setUserFilter(String userFilter) {
		this.userFilter = userFilter;
	}

	public String getUserFilter() {
		return userFilter;
	}

	/**
	 * Reads the spooled files that fit the filters from the system kept in a local folder (the host root
	 * com.ibm.etools.iseries.host.root, default ~/.ibmi-hosts): the job log QPJOBLOG of each job that ran there.
	 */
	public void openSynchronously() throws AS400Exception, AS400SecurityException, ErrorCompletingRequestException,
			IOException, InterruptedException {
		String base = System.getProperty("com.ibm.etools.iseries.host.root"); //$NON-NLS-1$
		java.io.File root = base != null ? new java.io.File(base) : new java.io.File(System.getProperty("user.home"), ".ibmi-hosts"); //$NON-NLS-1$ //$NON-NLS-2$
		com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands host = new com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands(
				new com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory(new java.io.File(root, system.getSystemName())));
		String user = "*CURRENT".equalsIgnoreCase(userFilter) ? system.getUserId() : userFilter; //$NON-NLS-1$
		files.clear();
		for (java.util.Properties job : host.listJobs()) {
			if ("*ALL".equalsIgnoreCase(user) || job.getProperty("user", "").equalsIgnoreCase(user)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				files.add(new SpooledFile(system, "QPJOBLOG", 1, job.getProperty("name"), job.getProperty("user"), job.getProperty("number"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	public int size() {
		return files.size();
	}

	public Object getObject(int index) {
		return files.get(index);
	}

	public void close() {
		files.clear();
	}
}
