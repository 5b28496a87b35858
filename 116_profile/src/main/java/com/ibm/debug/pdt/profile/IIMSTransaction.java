package com.ibm.debug.pdt.profile;

/**
 * IMS Transaction definitions
 */
public interface IIMSTransaction {

	/**
	 * Update the IMS Transaction routing information
	 * @param routingInfo The IMS Transaction routing information
	 */
	public void setRoutingInfo(IIMSRoutingInfo routingInfo);

}
