package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

/**
 * Defines the behaviour for the IMS transaction info.
 *
 */
public interface IIMSTransactionFilterInfo {

	
	/**
	 * @return Transaction name this pattern is for.
	 */
	public abstract String getTransactionName();

	/**
	 * @return The target user ID for the transaction to run under
	 */
	public abstract String getTransctionUser();
}
