package com.ibm.debug.pdt.profile;

/**
 * IMS Debug Profile for debugging batch applications
 */
public interface IIMSIsoDebugProfile extends INonCICSDebugProfile {

	/**
	 * Update the IMS ID
	 * @param imsID The IMS ID
	 */
	public void setIMSID(String imsID);

	/**
	 * Update the IMS control job name
	 * @param jobName The IMS job name
	 */
	public void setIMSJobName(String jobName);

	/**
	 * Update the IMS Job Class
	 * @param jobClass The IMS Job Class
	 */
	public void setJobClass(String jobClass);

	/**
	 * Update the IMS STEPLIB list
	 * @param steplibList A list (array) of components of the STEPLIB, where steplibList[0] is the highest precedence component and steplibList[len(steplibList) - 1] is the lowest precedence component
	 */
	public void setSTEPLIB(String[] steplibList);

	/**
	 * Add a transaction to the IMS Transaction List
	 * @param transaction The Transaction to add to this IMS Profile
	 */
	public void addTransaction(IIMSTransaction transaction);

}
