package com.ibm.debug.pdt.internal.core.model;

/**
 * One process of the system the engine runs on, as the engine lists it: one value for each column
 * of the process list (see ProcessListColumnDetails).
 */
public class SystemProcess
{
	private final String[] fProcessDetails;

	public SystemProcess(String[] processDetails)
	{
		fProcessDetails = processDetails;
	}

	/**
	 * @return the values of the process, in the order of the columns of the process list
	 */
	public String[] getProcessDetails()
	{
		return fProcessDetails;
	}
}
