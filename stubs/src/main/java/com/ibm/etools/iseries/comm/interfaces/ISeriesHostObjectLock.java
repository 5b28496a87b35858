// Stand-in for the IBM i communications layer's ISeriesHostObjectLock (outside code, not on any registry): a lock
// that a job holds on an object: the job (NUMBER/USER/NAME), the lock state (*SHRRD, *SHRUPD, *EXCL ...) and the
// lock status (HELD, WAIT, REQ).
package com.ibm.etools.iseries.comm.interfaces;

public class ISeriesHostObjectLock {

	private final String job;
	private final String lockState;
	private final String lockStatus;

	public ISeriesHostObjectLock(String job, String lockState, String lockStatus) {
		this.job = job;
		this.lockState = lockState;
		this.lockStatus = lockStatus;
	}

	/** The qualified name NUMBER/USER/NAME of the job holding the lock. */
	public String getJob() { return job; }

	/** The simple name of the job holding the lock. */
	public String getJobName() {
		int i = job.lastIndexOf('/');
		return i < 0 ? job : job.substring(i + 1);
	}

	public String getLockState() { return lockState; }

	public String getLockStatus() { return lockStatus; }
}
