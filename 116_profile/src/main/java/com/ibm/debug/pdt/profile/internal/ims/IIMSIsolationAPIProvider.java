package com.ibm.debug.pdt.profile.internal.ims;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;

/**
 * The IMS isolation API, supplied by an implementation of the extension point
 * com.ibm.debug.pdt.profile.eclipse.imsIsolationAPI.
 */
public interface IIMSIsolationAPIProvider {

	/**
	 * Which IMS isolation API a host offers
	 */
	public enum IMS_API_STATUS {IMS_STATUS_UNKNOWN, IMS_API_BACK_LEVEL, IMS_API_JOB_NAME, IMS_REST_API};

	public void activate(DebugProfileIMS profile, int mode) throws Exception;

	public void deactivate(DebugProfileIMS profile) throws Exception;

	public IMS_API_STATUS getIMSAPIStatus(DebugProfileIMS profile);

	/**
	 * @return the validation message for a profile without an IMS ID
	 */
	public String getIMSIDMissingMessage();

	/**
	 * @return the validation message for a profile without transactions
	 */
	public String getMissingTransactionMessage();

	public boolean isIMSRestAPIAvailable(Connection connection) throws Exception;

	/**
	 * Forget what is known about the given connection
	 */
	public void removeConnection(Connection connection);

	/**
	 * Stop the IMS region of the profile if it is running
	 */
	public void stopRegion(DebugProfileIMS profile) throws Exception;
}
