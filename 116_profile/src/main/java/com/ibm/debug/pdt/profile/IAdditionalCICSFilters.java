package com.ibm.debug.pdt.profile;

/**
 * Additional CICS Filter definitions. Defines additional filters to be
 * used with a CICS Debug Profile.
 *
 */
public abstract interface IAdditionalCICSFilters {
	
	/**
	 * The default value used for the user ID associated with the CICS filters
	 */
	public static final String DEFAULT_USER_ID = "&USERID";
	
	/**
	 * Sets the User ID associated with this Filter.
	 */
	public abstract void setUserID(String userID);	

}
