// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a
// spooled file of a job on the system. Its text is read from the system kept in a local folder (a job's log
// QPJOBLOG); its pages as images need the system, which is not reachable here.
package com.ibm.as400.access;

import java.io.IOException;

public class SpooledFile implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final AS400 system;
	private final String name;
	private final int number;
	private final String jobName;
	private final String jobUser;
	private final String jobNumber;

	public SpooledFile(AS400 system, String name, int number, String jobName, String jobUser, String jobNumber) {
		this.system = system;
		this.name = name;
		this.number = number;
		this.jobName = jobName;
		this.jobUser = jobUser;
		this.jobNumber = jobNumber;
	}

	/**
	 * The spooled file as printer data, read from the system kept in a local folder (the host root
	 * com.ibm.etools.iseries.host.root, default ~/.ibmi-hosts): the log of its job, each line ended by CR LF.
	 */
	public PrintObjectTransformedInputStream getTransformedInputStream(PrintParameterList transformOptions) throws IOException {
		String base = System.getProperty("com.ibm.etools.iseries.host.root"); //$NON-NLS-1$
		java.io.File root = base != null ? new java.io.File(base) : new java.io.File(System.getProperty("user.home"), ".ibmi-hosts"); //$NON-NLS-1$ //$NON-NLS-2$
		java.util.Properties job = new com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands(
				new com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory(new java.io.File(root, system.getSystemName()))).getJob(jobNumber);
		if (job == null || !"QPJOBLOG".equals(name) || number != 1) //$NON-NLS-1$
			throw new IOException("CPF3303 File " + name + " number " + number + " not found in job " + jobNumber + "/" + jobUser + "/" + jobName + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		String text = job.getProperty("log", "").replace("\n", "\r\n") + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		return new PrintObjectTransformedInputStream(new java.io.ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
	}

	public PrintObjectPageInputStream getPageInputStream(PrintParameterList openOptions) throws IOException {
		throw system.unreachable();
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobUser() {
		return jobUser;
	}

	public String getJobNumber() {
		return jobNumber;
	}
}
