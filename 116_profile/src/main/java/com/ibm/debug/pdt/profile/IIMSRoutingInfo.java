package com.ibm.debug.pdt.profile;

/**
 * IMS Routing Info definitions for the varying forms of transaction routing.
 * When one of these is specified in an IIMSTransaction object, the transaction is
 * multiple mode.
 */
public interface IIMSRoutingInfo {
	
}
