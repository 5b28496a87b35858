package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.ims.isolation.utils.IMSHostFactory;
import com.ibm.debug.pdt.idz.launches.ims.isolation.utils.IMSModelFactory;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.RESTmodel.ImsIsoRestUtils;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.ims.IIMSIsolationAPIProvider;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Control of the IMS Isolation API features
 *
 */
public class IMSIsolationAPIProvider implements IIMSIsolationAPIProvider  {

	private final static String[] EMPTY_STEPLIB = new String[0];
	/**
	 * Set inside the activation job and read after join(); it carries only IMSIsolationException
	 * failures back to the caller.
	 */
	private Exception fException = null;
	/**
	 * Static, so the recorded API level per connection name is shared by all instances for the
	 * life of the class.
	 */
	private static final Map<String, IMS_API_STATUS> fHostStatus = new HashMap<String, IMS_API_STATUS>();
	
	/** 
	 * Takes the set of IMS transactions provided in the profile and registers & activates as needed.
	 * @param profile IMS debug profile with transactions listed
	 * @throws Exception if the activation failed
	 */
	private void handleIMSTransactions(final DebugProfileIMS profile) throws Exception {
		// The job is scheduled and then joined, so activate blocks until all transactions are
		// processed.
		Job j = new Job(Labels.ACTIVATING_JOB) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					// Cleared first so a failure from an earlier activation is not rethrown for
					// this one.
					fException = null;
					Connection host = ConnectionUtilities.getConnection(profile.getConnectionName(), false); 
					IIMSHostConnection connection = IMSHostFactory.createIMSHostConnection(host);
					List<IIMSTransactionInfo> transactionList = new ArrayList<IIMSTransactionInfo>();
					String regionName = profile.getIMSJobName();
					String jobClass = profile.getJobClass();
					generateTransactionList(profile, transactionList);
					// Four work units per transaction plus one, e.g. 3 transactions give 13 units.
					// The register path reports four single units, and the deregister path reports
					// 4 at once.
					monitor.beginTask(Labels.LAUNCH_PROCESSING_TRANS, transactionList.size() * 4 + 1);
					monitor.worked(1);
					// Ensures a non-empty list always has at least one transaction marked for
					// registration.
					ensureRegistration(transactionList);
					String[] list = profile.getSTEPLIB();
					// A missing STEPLIB becomes an empty array, so startRegion never receives
					// null.
					if (list == null) {
						list = EMPTY_STEPLIB;
					}
					
					// Only the first region started in this run is refreshed to check for
					// termination.
					boolean checkTerminated = true;
					for (IIMSTransactionInfo t : transactionList) {
						if (monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}
						setAPIVersion(profile.getConnectionName(), connection); // record the API level for this host
						// Only API version 3 supports naming the region job.
						boolean supportsJob = (connection.getIMSAPIVersion() == 3);
						// If the job name is supported and a registered transaction's region does not match it,
						// stop that region and deregister so the transaction can be registered with the new region.
						if (regionName != null && supportsJob) {
							if (t.isRegistered() && !regionMatches(t, regionName, connection.getUserId())) {
								if (t.regionStatus() == IIMSTransactionInfo.REGION_STATUS.STARTED) {
									t.stopRegion();
								}
								t.deregisterTransaction();
							}
						}
						// Register the transactions if required.
						if (!t.isRegistered() && t.isRegistrationNeeded()) {
							if (regionName != null && supportsJob) {
								t.setRegion(regionName);
							}
							t.registerTransaction();
							monitor.worked(1);
							if (monitor.isCanceled()) {
								return Status.CANCEL_STATUS;
							}
							
							// The transaction is updated only when the registration left a
							// non-empty message.
							if (!t.pmMessage().isEmpty()) {
								t.update();
							}
							monitor.worked(1);
							if (monitor.isCanceled()) {
								return Status.CANCEL_STATUS;
							}
							t.refresh(connection);
							// A region that terminated right after registration stops the whole
							// activation with CRRDG8223.
							if (t.regionStatus() == IIMSTransactionInfo.REGION_STATUS.TERMINATED) {
								throw new IMSIsolationException(Messages.CRRDG8223);
							}
						} else if (t.isRegistered() && !t.isRegistrationNeeded()) {
							// Deregistered transactions skip the region start and report all four
							// units at once.
							t.deregisterTransaction();
							monitor.worked(4);
							if (monitor.isCanceled()) {
								return Status.CANCEL_STATUS;
							} else {
								continue;
							}
						}
						monitor.worked(1);
						// Start the region for registered transactions whose region is not started yet
						if (t.isRegistered() && t.regionStatus() != IIMSTransactionInfo.REGION_STATUS.STARTED) {
							if (regionName != null && supportsJob) {
								t.startRegion(list, regionName, jobClass);
								if (checkTerminated) {
									checkTerminated = false;
									t.refresh(connection);
									if (t.regionStatus() == IIMSTransactionInfo.REGION_STATUS.TERMINATED) {
										throw new IMSIsolationException(Messages.CRRDG8223);
									}
								}
							} else {
								t.startRegion(list);
							}
						}
						monitor.worked(1);
					}
					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					}
					monitor.done();
				} catch (IMSIsolationException e) {
					fException = e;
				} finally {
					monitor.done();
				}
				return Status.OK_STATUS;
			}
		};
		j.schedule();
		j.join(); // wait for the activation to complete
		if (fException != null) {
			throw fException;
		}
	}
	
	protected boolean regionMatches(IIMSTransactionInfo t, String regionName, String userId) {
		String transactionRegion = t.regionName();
		userId = ConnectionUtilities.uppercaseUserID(userId);
		if (regionName.equals("@&USER"))//$NON-NLS-1$
			regionName = "@" + userId;//$NON-NLS-1$
		if (t.regionName().equals("@&USER"))//$NON-NLS-1$
			transactionRegion = "@" + userId;//$NON-NLS-1$
		return  transactionRegion.equals(regionName);
	}

	/**
	 * Marks the first transaction for registration when none of them needs registration.
	 */
	private void ensureRegistration(List<IIMSTransactionInfo> transactionList) {
		IIMSTransactionInfo first = null;
		for (IIMSTransactionInfo t : transactionList) {
			if (first == null) {
				first = t;
			}
			if (t.isRegistrationNeeded()) {
				return; // a transaction is already marked for registration
			}
		}
		// An empty list leaves nothing to mark.
		if (first != null) {
			first.setRegister(true);
		}
	}

	/**
	 * Activate transactions in IMS
	 * @param profile IMS debug profile with the transactions for activation
	 */
	public void activate(DebugProfileIMS profile, int mode) throws Exception {
		// The mode argument is not used.
		handleIMSTransactions(profile);
	}

	/**
	 * Deactivate transactions in IMS
	 * @param profile IMS debug profile with the transactions for deactivation
	 * @throws Exception 
	 */
	public void deactivate(DebugProfileIMS profile) throws Exception {
		Connection host = ConnectionUtilities.getConnection(profile.getConnectionName(), false);
		IIMSHostConnection connection = IMSHostFactory.createIMSHostConnection(host);
		List<IIMSTransactionInfo> transactionList = new ArrayList<IIMSTransactionInfo>();
		generateTransactionList(profile, transactionList);
		for (IIMSTransactionInfo t : transactionList) {
			// Refreshed first so the stop and deregister decisions use the current host state.
			t.refresh(connection);
			setAPIVersion(profile.getConnectionName(), connection); // record the API level for this host
			if (t.regionStatus() == IIMSTransactionInfo.REGION_STATUS.STARTED) {
				t.stopRegion();
			}
			if (t.isRegistered()) {
				t.deregisterTransaction();
			}
		}
	}
	
	/**
	 * Get the API status for this host or unknown if unable to be determined
	 * @return Status of the IMS API to that this connection uses
	 */
	@Override
	public IMS_API_STATUS getIMSAPIStatus(DebugProfileIMS debugProfileIMS) {
		Connection system = ConnectionUtilities.getConnection(debugProfileIMS.getConnectionName(), false);
		// if there is a host connection object then we know the answer
		if (system != null && system.isConnected()) {
			IIMSHostConnection host = IMSHostFactory.createIMSHostConnection(system);
			if (host != null) {
				return IMS_API_STATUS.IMS_REST_API;
			} 
		}
		String key = getKey(debugProfileIMS);
		if (fHostStatus.containsKey(key)) {
			return fHostStatus.get(key);
		} 
		return IMS_API_STATUS.IMS_STATUS_UNKNOWN;
	}
	
	private String getKey(DebugProfileIMS debugProfileIMS) {
		return debugProfileIMS.getConnectionName();
	}

	/**
	 * Saves the version of the IMS API on the class that we believe is in use at this host.
	 * This allows us to remember the answer for the life of this eclipse instance.
	 * @param connection 
	 */
	public static void setAPIVersion(String connectionName, IIMSHostConnection connection) {
		String key = connectionName;
		// Versions other than 2 and 3 leave any earlier entry unchanged.
		if (connection.getIMSAPIVersion() == 3) {
			fHostStatus.put(key, IMS_API_STATUS.IMS_API_JOB_NAME);
		} else if (connection.getIMSAPIVersion() == 2){ // 2 indicates that the feature is here but not this version
			fHostStatus.put(key, IMS_API_STATUS.IMS_API_BACK_LEVEL);
		}
	}

	/**
	 * Get message to display if there are necessary IMS values that are not present.
	 * @return Missing IMS Id message
	 */
	public String getIMSIDMissingMessage() {
		return Messages.CRRDG8218;
	}
	
	public String getMissingTransactionMessage() {
		return Messages.CRRDG8219;
	}
	
	

		@Override
		public boolean isIMSRestAPIAvailable(Connection connection) throws Exception {
			// A non-null connection is the only test of availability.
			IIMSHostConnection imsConnection = ImsIsoRestUtils.getImsIsoRestConnection(connection, true);
			if (imsConnection != null) {
				return true;
			}
			return false;
		}

		/**
		 * Appends to the caller's list in profile order; a routing pattern is applied only when
		 * its text is non-empty.
		 */
		public static void generateTransactionList(DebugProfileIMS profile, List<IIMSTransactionInfo> transactionList) {
			for (DebugProfileIMS.Transaction t : profile.getTransactions()) {
				IIMSTransactionInfo info = IMSModelFactory.getInstance().createIMSTransactionModel(profile.getConnectionName(), t.getName(), t
						.getPbsName(), profile.getIMSID(), t.isRegistered());
				transactionList.add(info);
				DebugProfileIMS.RoutingInfo rInfo = t.getRoutingInfo();
				if (rInfo != null) {
					boolean isCaseSensitive = rInfo.isCaseSensitive();
					boolean isHex = rInfo.isHex();
					Integer rangeStart = rInfo.getRangeStartMessage();
					Integer rangeLength = rInfo.getRangeLengthMessage();
					String patternMessage = rInfo.getPatternMessage();
					if (!patternMessage.isEmpty()) {
						info.setPattern(patternMessage, isHex, isCaseSensitive, rangeStart, rangeLength);
					}
				}
			}
		}

		public void removeConnection(Connection connection) {
			IMSHostFactory.removeIMSHostConnection(connection);
		}
		

		/**
		 * Does nothing when the named connection or its IMS host connection cannot be obtained.
		 */
		public void stopRegion(DebugProfileIMS profile) throws IMSIsolationException  {
			Connection host = ConnectionUtilities.getConnection(profile.getConnectionName(), false);
			if (host != null) {
			IIMSHostConnection connection = IMSHostFactory.createIMSHostConnection(host);
				if (connection != null) {
					connection.deregisterAllTransactionsAndStopRegion(profile.getIMSID());
				}
			}
		}
}
