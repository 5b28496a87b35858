package com.ibm.debug.pdt.core;

import com.ibm.debug.pdt.ProcessList;

/**
 * A debug target that can list the processes of the system its engine runs on, so that the user
 * can choose one to attach to.
 */
public interface IProcessListSupplier
{
	/**
	 * @return the processes of the system, or null if they cannot be listed
	 */
	public ProcessList getProcessDetailList();
}
