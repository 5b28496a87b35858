package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

/**
 * Defines the behaviour for error messages returned from IMS.
 *
 */
public interface IErrorMessageResponseInfo extends IErrorMessageInfo {

	/**
	 * Sets the message from the IMS response.
	 * @param message
	 */
	void setMessage(String message);

}
