package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

/**
 * Defines the behaviour for the administration information of an IMS subsystem.
 *
 */
public interface IIMSSubsystemAdminInfo {

}
