package com.ibm.debug.pdt.profile;

/**
 * CICS Debug Profile for debugging DT CN applications
 */
public abstract interface ICICSDebugProfile extends IDebugProfile {
	
	/**
	 * Update the CICS Region name	
	 */
	public abstract void setRegion(String region);
	
	
	/**
	 * Update the Transaction definition
	 */
	public abstract void setTransaction(String transaction);

	/**
	 * Sets the ICICSDebugProfile's IAdditionalCICSFilters instance
	 */
	public abstract void setAdditionalCICSFilters (IAdditionalCICSFilters aAdditionalCICSFilters);
	
}
