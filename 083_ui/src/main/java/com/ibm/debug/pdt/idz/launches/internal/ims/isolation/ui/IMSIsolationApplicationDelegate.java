/*
 * Launches an IMS isolation debug session in three equal progress slices: it prepares every
 * transaction listed in the configuration on the host, then updates the host debug profile for the
 * launch, then runs an emulator step that reports no work. handleIMSTransactions reads the
 * connection name, debug port and code page attributes and gets an IIMSHostConnection from
 * IMSHostFactory. It then walks the transactions that IMSTransactionTab builds from the same
 * configuration. An IMSIsolationException is logged and rethrown as a CoreException, so the
 * profile update is not reached when transaction setup fails.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.ims.isolation.utils.IMSHostFactory;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs.IMSTransactionTab;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.ApplicationUILaunchConfigurationDelegate;
import com.ibm.ftt.debug.ui.CCLaunchUtils;
import com.ibm.ftt.debug.ui.DebugLaunchUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

/**
 * Implement IMS Isolation Application Launch Configuration
 */
public class IMSIsolationApplicationDelegate extends LaunchConfigurationDelegate implements ApplicationLaunchConstants {
    private static final String SEPARATOR = ","; //$NON-NLS-1$
    private static final String[] EMPTY_STEPLIB = {};

    /**
     * Launches the project into the debugger.
     * 
     * @see org.eclipse.debug.core.model.ILaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration,
     *      java.lang.String, org.eclipse.debug.core.ILaunch,
     *      org.eclipse.core.runtime.IProgressMonitor)
     */
    public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
            throws CoreException {

        // The 90 total units split into three children of 30, one for each step below.
        SubMonitor subMonitor = SubMonitor.convert(monitor, 90);

        handleIMSTransactions(configuration, subMonitor.newChild(30));

        // Coverage is detected by comparing against the coverage provider's mode id; a null mode
        // leaves the flag false, so the profile is updated for plain debugging.
        boolean ccModeRunning = false;
        if (mode != null && mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode()))
            ccModeRunning = true;

        IProgressMonitor updateMonitor = subMonitor.newChild(30);
        updateMonitor.beginTask(Labels.LAUNCH_UPDATE, IProgressMonitor.UNKNOWN);
        ApplicationUILaunchConfigurationDelegate.updateHostProfile(configuration, launch, ccModeRunning);
        updateMonitor.done();

        IProgressMonitor dashboardMonitor = subMonitor.newChild(30);
        dashboardMonitor.beginTask(Labels.LAUNCH_EMULATOR, IProgressMonitor.UNKNOWN);
        dashboardMonitor.done();

    }

    /**
     * @param configuration
     * @param monitor
     * @throws CoreException
     */
    private void handleIMSTransactions(ILaunchConfiguration configuration, IProgressMonitor monitor)
            throws CoreException {
        try {
            SubMonitor mon = SubMonitor.convert(monitor, 100);

            IProgressMonitor refreshMonitor = mon.newChild(50);
            refreshMonitor.beginTask(Labels.RETRIEVING_TRANS, IProgressMonitor.UNKNOWN);

            String connectionName = configuration.getAttribute("com.ibm.ftt.debug.remotemvsconnectionname", "");//$NON-NLS-1$ //$NON-NLS-2$
            IZOSSystemImage system = DebugLaunchUtils.getConnection(connectionName);

            // The port is stored as text. When the attribute is missing, parseInt receives null
            // and throws NumberFormatException, which the catch below does not handle, so it
            // leaves launch unwrapped.
            int port = Integer.parseInt(configuration.getAttribute("com.ibm.ftt.debug.pdtools.port", (String) null)); //$NON-NLS-1$
            String cp = configuration.getAttribute("com.ibm.ftt.debug.pdtools.codepage", (String) null); //$NON-NLS-1$
            IIMSHostConnection connection = IMSHostFactory.getOrCreateIMSHostConnection(system, port, cp);

            List<IIMSTransactionInfo> list = new ArrayList<IIMSTransactionInfo>();

            IMSTransactionTab.generateTransactionList(configuration, list);

            refreshMonitor.done();

            IProgressMonitor processingMonitor = mon.newChild(50);
            // The work total equals the transaction count, so each loop pass below reports one
            // unit.
            processingMonitor.beginTask(Labels.LAUNCH_PROCESSING_TRANS, list.size());

            String stepLib = configuration.getAttribute("com.ibm.ftt.debug.steplib", ""); //$NON-NLS-1$ //$NON-NLS-2$

            String[] stepLibArray = EMPTY_STEPLIB;

            // The guard matters because "".split(",") yields a one-element array holding an empty
            // string, which would reach startRegion as a single empty library name; a value such
            // as "A.LOAD,B.LOAD" becomes two entries.
            if (!stepLib.isEmpty()) {
                stepLibArray = stepLib.split(SEPARATOR);
            }

            // Each transaction is refreshed against the host first so the checks below read
            // current state. A registration is added when it is needed but missing, removed when
            // it is present but no longer needed, and otherwise left unchanged.
            for (IIMSTransactionInfo t : list.toArray(new IIMSTransactionInfo[list.size()])) {
                t.refresh(connection);
                if (!t.isRegistered() && t.isRegistrationNeeded())
                    t.registerTransaction();
                else if (t.isRegistered() && !t.isRegistrationNeeded())
                    t.deregisterTransaction();
                // A non-empty pmMessage triggers update, and any region whose status is not
                // STARTED is started with the step libraries parsed above.
                if (!t.pmMessage().isEmpty())
                    t.update();
                if (t.regionStatus() != IIMSTransactionInfo.REGION_STATUS.STARTED)
                    t.startRegion(stepLibArray);

                processingMonitor.worked(1);
            }

            processingMonitor.done();

        } catch (IMSIsolationException e) {
            IMSIsolationUIPlugin.log(e);
            // The status carries this UI bundle's id, and the exception's message becomes the
            // launch error text.
            throw new CoreException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.idz.launches.ims.isolation.ui", e.getMessage())); //$NON-NLS-1$
        }
    }
}
