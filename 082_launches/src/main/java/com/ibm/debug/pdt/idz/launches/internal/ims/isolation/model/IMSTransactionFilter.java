package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionFilter;

/**
 * IMS transaction filter: a transaction name and the user ID the transaction runs under.
 */
public class IMSTransactionFilter implements IIMSTransactionFilter {

	private String fTransactionName;
	private String fTransactionUser;

	/**
	 * Constructor
	 */
	public IMSTransactionFilter() {}

	@Override
	public String getTransactionName() {
		return fTransactionName;
	}

	@Override
	public String getTransctionUser() {
		return fTransactionUser;
	}

	/**
	 * Sets the transaction name
	 * @param name
	 */
	public void setTransactionName(String name) {
		fTransactionName = name;
	}

	/**
	 * Sets the target user ID
	 * @param user
	 */
	public void setTransactionUser(String user) {
		fTransactionUser = user;
	}
}
