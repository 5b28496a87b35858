package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

/**
 * A filter that selects IMS transactions by transaction name and target user ID.
 */
public interface IIMSTransactionFilter extends IIMSTransactionFilterInfo {

}
