package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

/**
 * Defines the behaviour for error messages returned from IMS.
 *
 */
public interface IErrorMessageInfo {

	/**
	 * @return The error message.
	 */
	public abstract String getMessage();

}
