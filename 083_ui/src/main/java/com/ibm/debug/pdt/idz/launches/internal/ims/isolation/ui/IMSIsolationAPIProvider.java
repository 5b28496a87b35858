/*
 * Drives IMS transaction isolation for a debug profile. Activation refreshes each transaction
 * listed in the profile against the host. It then reconciles each transaction's registration and
 * region with the profile's region name and starts the region. Deactivation stops the regions and
 * deregisters every listed transaction. Activation runs in a modal progress dialog on a worker
 * thread, and any exception it raises is held in a field and rethrown on the caller's thread once
 * the dialog closes. Each host's API level is cached in a static map keyed by connection name,
 * port and encoding; getIMSAPIStatus reads it unless the host reports DPS, which counts as the
 * REST API.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.ims.isolation.utils.IMSHostFactory;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.RESTmodel.ImsIsoRestUtils;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs.IMSTransactionComposite;
import com.ibm.debug.pdt.profile.internal.ims.IIMSIsolationAPIProvider;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;
import com.ibm.debug.pdt.profile.internal.rse.Connection;
import com.ibm.debug.pdt.profile.internal.rse.DebugProfileRSEUtils;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.util.RemoteUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

public class IMSIsolationAPIProvider implements ApplicationLaunchConstants, IIMSIsolationAPIProvider
{
	private static final String[] EMPTY_STEPLIB = new String[0];
	/**
	 * Carries an IMSIsolationException out of the progress runnable to the caller. Other failures
	 * reach the dialog as InvocationTargetException, are logged and are carried out the same way.
	 */
	private Exception fException = null;
	/**
	 * Last API level recorded per host, keyed as "name:port:encoding", for example
	 * "SYS1:8001:UTF-8". The map is static, so every instance shares it, as do callers of
	 * setAPIVersion on any thread.
	 */
	private static final Map<String, IMS_API_STATUS> fHostStatus = new HashMap<String, IMS_API_STATUS>();

	private void handleIMSTransactions(final DebugProfileIMS profile) throws Exception
	{
		// syncExec blocks until the runnable, and so the dialog, has finished, which means
		// fException is settled by the time it is checked at the end of the method.
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
		        ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getDefault().getActiveShell());
		        try
				{
		            // fork true runs the work off the UI thread; cancelable false offers no Cancel
		            // button, and the loop never checks the monitor for cancellation.
		            dialog.run(true, false, new IRunnableWithProgress()
		            {
                        public void run(IProgressMonitor monitor) throws InvocationTargetException,
                                InterruptedException
                        {
                            try
                            {
                                // Cleared first so that a failure stored by an earlier activation
                                // is not rethrown for this one.
                                fException = null;
                                Connection host = DebugProfileRSEUtils.getInstance().getConnection(profile.getConnectionName(), false);
                                int port = profile.getADFZCCServerInfo().getPort();
                                String codepage = profile.getADFZCCServerInfo().getEncoding();
                                IIMSHostConnection connection = IMSHostFactory.createIMSHostConnection(host, port, codepage);
                                List<IIMSTransactionInfo> transactionList = new ArrayList<IIMSTransactionInfo>();
                                String regionName = profile.getIMSJobName();
                                String jobClass = profile.getJobClass();
                                IMSTransactionComposite.generateTransactionList(profile, transactionList);
                                // One unit up front plus at most five per transaction, so three
                                // transactions give 16. A newly registered transaction spends 5, a
                                // deregistered one 1+4, and one already registered 4.
                                monitor.beginTask(Labels.LAUNCH_PROCESSING_TRANS, (transactionList.size() * 5) + 1);
                                monitor.worked(1);
                                // Must run before the loop so that at least one transaction ends
                                // up registered and its region started.
                                ensureRegistration(transactionList);
                                // A profile without STEPLIB entries still passes an array, of
                                // length zero, to startRegion.
                                String[] list = profile.getSTEPLIB();
                                if (list == null)
                                {
                                    list = EMPTY_STEPLIB;
                                }
                                // Only the first region start made with a job name is followed by
                                // a refresh and a TERMINATED check.
                                boolean checkTerminated = true;
                                for (IIMSTransactionInfo t : transactionList)
                                {
                                    t.refresh(connection);
                                    // A region already terminated before any change aborts the
                                    // whole activation; the exception is stored below and rethrown
                                    // after the dialog closes.
                                    if (IIMSTransactionInfo.REGION_STATUS.TERMINATED == t.regionStatus())
                                    {
                                        throw new IMSIsolationException(Messages.CRRDG8223);
                                    }
                                    monitor.worked(1);
                                    // Records the host's API level on every pass; only version 3
                                    // allows a region to be named and started as a job.
                                    setAPIVersion(profile.getConnectionName(), port, codepage, connection);
                                    boolean supportsJob = (connection.getIMSAPIVersion() == 3);
                                    if (regionName != null && supportsJob)
                                    {
                                        // A registration under a different region name is torn
                                        // down, stopping its region first if it is running, so it
                                        // can be registered again under the profile's region
                                        // below.
                                        if (t.isRegistered() && !regionMatches(t, regionName, connection.getUserId()))
                                        {
                                            if (IIMSTransactionInfo.REGION_STATUS.STARTED == t.regionStatus())
                                            {
                                                t.stopRegion();
                                            }
                                            t.deregisterTransaction();
                                        }
                                    }
                                    // Three cases: needed but not registered leads to registering
                                    // and refreshing to read the new status; registered but no
                                    // longer needed leads to deregistering and skipping the rest;
                                    // otherwise the transaction goes on to update and start.
                                    if (!t.isRegistered() && t.isRegistrationNeeded())
                                    {
                                        if (regionName != null && supportsJob)
                                        {
                                            t.setRegion(regionName);
                                        }
                                        t.registerTransaction();
                                        monitor.worked(1);
                                        t.refresh(connection);
                                    }
                                    else if (t.isRegistered() && !t.isRegistrationNeeded())
                                    {
                                        t.deregisterTransaction();
                                        monitor.worked(4);
                                        continue;
                                    }
                                    monitor.worked(1);
                                    if (!t.pmMessage().isEmpty())
                                    {
                                        t.update();
                                    }
                                    monitor.worked(1);
                                    // Starts only a registered transaction whose region is not
                                    // already started. It uses the job form with region name and
                                    // job class when the host is at version 3 and a region name is
                                    // set, otherwise the STEPLIB-only form.
                                    if (t.isRegistered() && IIMSTransactionInfo.REGION_STATUS.STARTED != t.regionStatus())
                                    {
                                        if (regionName != null && supportsJob)
                                        {
                                            t.startRegion(list, regionName, jobClass);
                                            if (checkTerminated)
                                            {
                                                checkTerminated = false;
                                                t.refresh(connection);
                                                if (IIMSTransactionInfo.REGION_STATUS.TERMINATED == t.regionStatus())
                                                {
                                                    throw new IMSIsolationException(Messages.CRRDG8223);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            t.startRegion(list);
                                        }
                                    }
                                    
                                    monitor.worked(1);
                                }
                                monitor.done();
                            }
                            catch (IMSIsolationException e)
                            {
                                fException = e;
                            }
                            finally
                            {
                                monitor.done();
                            }
                        }
                    });
                }
                catch (InvocationTargetException e)
                {
                    IMSIsolationLogUtils.log(e);
                    // Unwraps the cause so the caller sees the original exception; falls back to
                    // the wrapper when the cause is not an Exception.
                    fException = (e.getCause() instanceof Exception) ? (Exception) e.getCause() : e;
                }
                catch (InterruptedException e)
                {
                    // Interruption is only logged, so activation then returns without an
                    // exception.
                    IMSIsolationLogUtils.log(e);
                }
			}
		});
      // Rethrown here, on the caller's thread, after the dialog has closed.
      if ( fException != null )
         throw fException;
    }

	/**
	 * Examine the region names taking into account the "@&USER" replacement
	 */
	protected boolean regionMatches(IIMSTransactionInfo t, String regionName, String userId)
    {
	    // Example: with the user id returned as "ABC", a profile region "@&USER" and a transaction
	    // region "@ABC" both become "@ABC" and match. Any other names are compared exactly with
	    // equals.
	    String transactionRegion = t.regionName();
	    userId = RemoteUtil.uppercaseUserID(userId);
	    if (regionName.equals("@&USER"))
	        regionName = '@' + userId;
        if (t.regionName().equals("@&USER"))
            transactionRegion = '@' + userId;
        return transactionRegion.equals(regionName);
    }

    /**
     * Marks the first transaction for registration when none of them needs it.
     */
    private void ensureRegistration(List<IIMSTransactionInfo> transactionList)
    {
        // Remembers the first element so the list is walked only once; an empty list leaves
        // nothing to mark.
        IIMSTransactionInfo first = null;
        for (IIMSTransactionInfo t : transactionList)
        {
            if (first == null)
                first = t;
            if (t.isRegistrationNeeded())
                return ;
        }
        if (null != first)
        {
            first.setRegister(true);
        }
    }

	/**
	 * Blocks until the progress dialog finishes, then rethrows whatever failure the activation
	 * stored.
	 */
	public void activate(DebugProfileIMS profile, int mode) throws Exception
	{
	    handleIMSTransactions(profile);
	}

	/**
	 * Runs on the caller's thread with no progress dialog. Each started region is stopped before
	 * its transaction is deregistered, and any exception ends the loop, leaving the later
	 * transactions untouched.
	 */
	public void deactivate(DebugProfileIMS profile) throws Exception
	{
		Connection host = DebugProfileRSEUtils.getInstance().getConnection(profile.getConnectionName(), false);
		int port = profile.getADFZCCServerInfo().getPort();
		String codepage = profile.getADFZCCServerInfo().getEncoding();
		IIMSHostConnection connection = IMSHostFactory.createIMSHostConnection(host, port, codepage);
		List<IIMSTransactionInfo> transactionList = new ArrayList<IIMSTransactionInfo>();
		IMSTransactionComposite.generateTransactionList(profile, transactionList);
		for (IIMSTransactionInfo t : transactionList)
		{
			t.refresh(connection);
            setAPIVersion(profile.getConnectionName(), port, codepage, connection);
            if (t.regionStatus() == IIMSTransactionInfo.REGION_STATUS.STARTED){
				t.stopRegion();
			}
			if (t.isRegistered()){
				t.deregisterTransaction();
			}
		}
	}
	
	public IMS_API_STATUS getIMSAPIStatus(DebugProfileIMS debugProfileIMS)
	{
	    // is it possible we are using the DPS rest API?
	    Connection system = DebugProfileRSEUtils.getInstance().getConnection(debugProfileIMS.getConnectionName(), false);
        // The DPS check needs a live connection; a disconnected host falls through to the cached
        // status. Port -1 and a null codepage are passed because only isDPS is read from the
        // result.
        if (system != null && system.isConnected())
        {
            IIMSHostConnection host = IMSHostFactory.createIMSHostConnection(system, -1, null);
            if (host != null && host.isDPS())
            {
                return IMS_API_STATUS.IMS_REST_API;
            }
        }
	    // then check the normal status
		String key = getKey(debugProfileIMS);
		if (fHostStatus.containsKey(key))
		{
			return fHostStatus.get(key);
		}
		return IMS_API_STATUS.IMS_STATUS_UNKNOWN;
	}

    private String getKey(DebugProfileIMS debugProfileIMS)
    {
        // Must build the same "name:port:encoding" form as setAPIVersion, or cached statuses are
        // never found.
        return debugProfileIMS.getConnectionName() + ":" + debugProfileIMS.getADFZCCServerInfo().getPort() + ":" + debugProfileIMS.getADFZCCServerInfo().getEncoding();
    }

    /**
     * API versions other than 2 or 3 leave any earlier entry for the key unchanged.
     */
    public static void setAPIVersion(String connectionName, int port, String encoding, IIMSHostConnection connection)
    {
        String key = connectionName + ":" + port + ":" + encoding;
        if (connection.getIMSAPIVersion() == 3)
        {
            fHostStatus.put(key, IMS_API_STATUS.IMS_API_JOB_NAME);
        }
        else if (connection.getIMSAPIVersion() == 2)
        {
            fHostStatus.put(key, IMS_API_STATUS.IMS_API_BACK_LEVEL);
        }
    }

    public String getIMSIDMissingMessage()
    {
        return Messages.CRRDG8218;
    }
    
    public String getMissingTransactionMessage()
    {
        return Messages.CRRDG8219;
    }

    public boolean isIMSRestAPIAvailable(Connection connection) throws Exception
    {
        // Reports true whenever a REST connection object can be obtained for the connection.
        IIMSHostConnection imsConnection = ImsIsoRestUtils.getImsIsoRestConnection(connection, true);
        if (imsConnection != null)
            return true;
        else
            return false;
    }
    
    public void stopRegion(DebugProfileIMS profile) throws IMSIsolationException
    {
        Connection connection = DebugProfileRSEUtils.getInstance().getConnection(profile.getConnectionName(), false);
        // Does nothing when either the RSE connection or the REST connection is unavailable.
        if (null != connection)
        {
            IIMSHostConnection imsConnection = ImsIsoRestUtils.getImsIsoRestConnection(connection, true);
            if (null != imsConnection)
            {
                imsConnection.deregisterAllTransactionsAndStopRegion(profile.getIMSID());
            }
        }
    }
}
