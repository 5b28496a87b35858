package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

/**
 * Defines the behaviour for the IMS subsystem info.
 *
 */
public interface IIMSSubsystemInfo {

	/**
	 * @return The host connection the subsystem was read from.
	 */
	public abstract IIMSHostConnection host();

	/**
	 * @return The IMS subsystem ID.
	 */
	public abstract String id();

	/**
	 * @return The user ID the subsystem was read for.
	 */
	public abstract String user();
}
