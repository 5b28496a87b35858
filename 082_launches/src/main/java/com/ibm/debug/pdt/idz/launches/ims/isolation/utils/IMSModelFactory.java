package com.ibm.debug.pdt.idz.launches.ims.isolation.utils;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model.IMSTransactionModel;

/**
 * Creates the IMS transaction models of launches and debug profiles.
 */
public class IMSModelFactory {

	private static final IMSModelFactory INSTANCE = new IMSModelFactory();

	private IMSModelFactory() {
	}

	public static IMSModelFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * A transaction of a launch; its requests go over the connection of its first refresh.
	 *
	 * @param register whether the transaction is to be registered
	 */
	public IIMSTransactionInfo createIMSTransactionModel(String transactionName, String psbName, String imsId, boolean register) {
		return new IMSTransactionModel((String) null, transactionName, psbName, imsId, register);
	}

	/**
	 * A transaction of a debug profile of an API server connection.
	 *
	 * @param connectionName the name of the connection
	 * @param register whether the transaction is to be registered
	 */
	public IIMSTransactionInfo createIMSTransactionModel(String connectionName, String transactionName, String psbName, String imsId,
			boolean register) {
		return new IMSTransactionModel(connectionName, transactionName, psbName, imsId, register);
	}
}
