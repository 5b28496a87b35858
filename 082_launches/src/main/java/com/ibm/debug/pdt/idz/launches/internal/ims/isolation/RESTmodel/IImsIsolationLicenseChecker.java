package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.RESTmodel;

import com.ibm.debug.pdt.profile.internal.connection.Connection;

//** ISPF Software license checker, to determine if IMS Isolation REST is available **//
public interface IImsIsolationLicenseChecker {

	/**
	 * Checks the license through the given host connection and reports the result as text.
	 */
	String checkLicense(Connection connection);

}
