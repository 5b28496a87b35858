package com.ibm.etools.iseries.subsystems.qsys.splf;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostSpoolFileBasic;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSplf;

import org.eclipse.core.runtime.PlatformObject;

/**
 * A spooled file of the remote system as a spooled file subsystem lists it, with the context of
 * that subsystem.
 */
public class QSYSRemoteSplf extends PlatformObject implements IQSYSSplf, IISeriesHostSpoolFileBasic {

	private String fileName;
	private int splfNumber;
	private String jobName;
	private String jobUser;
	private String jobNumber;
	private int totalPages;
	private IRemoteSplfContext context;

	public QSYSRemoteSplf(String fileName, int splfNumber, String jobName, String jobUser, String jobNumber) {
		this.fileName = fileName;
		this.splfNumber = splfNumber;
		this.jobName = jobName;
		this.jobUser = jobUser;
		this.jobNumber = jobNumber;
	}

	public String getFileName() {
		return fileName;
	}

	public int getSplfNumber() {
		return splfNumber;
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

	/** The number of pages of the spooled file; 0 when not known. */
	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public IRemoteSplfContext getRemoteSplfContext() {
		return context;
	}

	public void setRemoteSplfContext(IRemoteSplfContext context) {
		this.context = context;
	}
}
