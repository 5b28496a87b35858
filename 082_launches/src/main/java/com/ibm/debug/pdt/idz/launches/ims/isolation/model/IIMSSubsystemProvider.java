package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

/**
 * 
 * IIMS Subsystem Provider
 * 
 * This interface provides IMS Runtime support for the IMS Subsystem
 * (IMS application environment) functionality by providing access to
 * the data representing an IMS Subsystem Admin information.
 * 
 *
 */
public interface IIMSSubsystemProvider {

	public IIMSSubsystemAdminInfo readAdminInfo(IIMSSubsystemInfo IMSSubsystem);

	public IIMSSubsystemAdminInfo updateAdminInfo(IIMSSubsystemAdminInfo info);

	/**
	 * Throws IMSIsolationException when the subsystems cannot be listed; the other two methods
	 * declare no checked exception.
	 */
	public IIMSSubsystemInfo[] getSubsystems() throws IMSIsolationException;
}
