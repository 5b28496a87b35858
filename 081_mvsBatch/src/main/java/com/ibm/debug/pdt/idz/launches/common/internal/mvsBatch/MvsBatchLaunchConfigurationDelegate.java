/*
 * Runs an MVS batch launch. It finds the z/OS system named in the configuration and connects it if
 * needed, then locates the JCL resource either locally or on the host. It creates a debug target
 * whose key is passed into JCL generation, submits the job, and records the returned job id on a
 * JobStatusDebugTarget. Outside run mode, and when no property group is used, a blank STEP
 * attribute opens a step prompt on the UI thread. The prompt saves the chosen connection and steps
 * back into the configuration before submission. The explicit error paths terminate the launch
 * before throwing a CoreException.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.pdt.ui.launchconfig.IConfigurationConstants;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.CCLaunchUtils;
import com.ibm.ftt.debug.ui.DebugLaunchUtils;
import com.ibm.ftt.debug.ui.ICCInfoProvider;
import com.ibm.ftt.debug.ui.IIDzInfoProvider;
import com.ibm.ftt.debug.ui.composites.IJCLLaunchConstants;
import com.ibm.ftt.debug.ui.util.JCLUtils;
import com.ibm.ftt.debug.ui.util.LaunchDelegateUtils;
import com.ibm.ftt.resources.core.physical.IAbstractResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Launch configuration delegate for MVS Batch launches
 */
public class MvsBatchLaunchConfigurationDelegate extends LaunchConfigurationDelegate
    implements IConfigurationConstants, IJCLLaunchConstants, ApplicationLaunchConstants
{

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.ILaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration, java.lang.String, org.eclipse.debug.core.ILaunch, org.eclipse.core.runtime.IProgressMonitor)
   */
  public void launch(ILaunchConfiguration config, String mode, final ILaunch launch, IProgressMonitor progress) throws CoreException {
    // The total work is 100 units, but no intermediate progress is reported; only done() is called
    // at the end.
    progress.beginTask(Labels.LAUNCHING_APPLICATION,100);

    // The connection is looked up by the name stored in CONNECTION. If no system is found, the
    // launch is terminated and fails with CRRDG8405.
    IZOSSystemImage connection = DebugLaunchUtils.getConnection(config.getAttribute("CONNECTION", (String)null)); //$NON-NLS-1$
    if (connection==null) {
      launch.terminate();
      throw new CoreException(new Status(IStatus.ERROR, MvsBatchLaunchPlugin.PLUGIN_ID, Messages.CRRDG8405));
    } else if (!connection.isConnected()) {
      // A disconnected system is connected on demand. Any exception becomes a CoreException whose
      // message is the bound CRRDG8401 text followed by the exception's own text.
      try {
        connection.connect();
      } catch (Exception e) {
        launch.terminate();
        throw new CoreException(new Status(IStatus.ERROR, MvsBatchLaunchPlugin.PLUGIN_ID, NLS.bind(Messages.CRRDG8401, connection.getName())+e.toString()));
      }
    }

    // obtain resource                                
    Object resource = null;
    // USE_LOCAL selects a workspace file named from the configuration; otherwise the resource is
    // fetched through the host connection.
    if (config.getAttribute("USE_LOCAL", false)) { //$NON-NLS-1$
      resource = JCLDelegateUtils.getFile(JCLDelegateUtils.getResourceName(config));
    } else {
      resource = JCLDelegateUtils.getResource(connection, config);
    }
    
    IIDzInfoProvider provider = null;
    boolean debugUseIntegratedDebugger = false;    
    ICCInfoProvider ccprovider = CCLaunchUtils.getCCInfoProvider();
    String ccOptions = null;
    Object ccProperties = null;
    // Only an IAbstractResource gets provider-derived settings. For any other resource, or null,
    // the integrated debugger flag stays false and ccOptions stays null.
    if (resource instanceof IAbstractResource) {
      provider = DebugLaunchUtils.getIDzInfoProvider();
      // Without an IDz info provider, the dtCompatibility attribute decides, and it defaults to
      // true.
      debugUseIntegratedDebugger = 
          (provider!=null) ? provider.isDTCompat((IAbstractResource)resource,config) : config.getAttribute("com.ibm.ftt.debug.dtCompatibility",true); //$NON-NLS-1$
          ccOptions = (provider==null) ? null : provider.getCCOptions((IAbstractResource)resource, config);
    }
    // Coverage properties are still requested when ccOptions is null, as long as a coverage
    // provider exists.
    ccProperties = (ccprovider==null) ? null : ccprovider.getCCProperties(ccOptions,config);
    
    // The returned key is later handed to JCL generation, so the submitted job can reach this
    // debug target.
    int[] key = LaunchDelegateUtils.createDebugTarget(connection,debugUseIntegratedDebugger,config,mode,launch, ccProperties);

    // A property group launch needs USE_EXISTING false and USE_PROPERTY true, so a configuration
    // with neither attribute set counts as one.
    boolean isPropertyGroupLaunch = !config.getAttribute("USE_EXISTING", false) && config.getAttribute("USE_PROPERTY",true); //$NON-NLS-1$ //$NON-NLS-2$

    // Outside run mode, a null or empty key means no debug target was created. The launch is
    // terminated, but the error is thrown only when CoreDaemon.startListening() returns true;
    // otherwise the method falls through to progress.done() without an exception.
    if ((!mode.equals(ILaunchManager.RUN_MODE)) && ((key==null) || (key.length<=0))) {
      launch.terminate();
      if (CoreDaemon.startListening()) {
        throw new CoreException(new Status(IStatus.ERROR,MvsBatchLaunchPlugin.PLUGIN_ID,Messages.CRRDG8407));
      }
    } else {
      // The target is created before submission so that a failure message can be attached to it in
      // the catch block below.
      JobStatusDebugTarget jobDebugTarget = new JobStatusDebugTarget(launch, connection);
      try {
        String step = config.getAttribute("STEP",""); //$NON-NLS-1$ //$NON-NLS-2$

        // prompt for steps if none are set, outside property group launches and run mode
        if (!isPropertyGroupLaunch && step.trim().isEmpty() && !mode.equals(ILaunchManager.RUN_MODE)) {
          // Steps are parsed from the stored JCL, so the prompt cannot be offered without it.
          final String jcl = config.getAttribute("JCL", (String)null); //$NON-NLS-1$
          if (jcl == null) {
            MvsBatchLaunchPlugin.log("No JCL found in launch config.");
            launch.terminate();
            throw new CoreException(new Status(IStatus.ERROR,MvsBatchLaunchPlugin.PLUGIN_ID, Messages.CRRDG8406));
          }
          // syncExec blocks this launch thread until the dialog closes, so the STEP re-read below
          // sees anything the prompt saved.
          Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
              Object[] connectionStepSelection = JCLUtils.promptForSteps(jcl, connection.getName(), null);
              // The prompt result is a two-element array: index 0 holds the chosen connection and
              // index 1 holds the selected steps.
              JCLUtils.Step[] steps = (JCLUtils.Step[])connectionStepSelection[1];
              IZOSSystemImage newConnection = (IZOSSystemImage)connectionStepSelection[0];

              // Nothing is saved if no steps or no connection were chosen, and save failures are
              // swallowed. Both cases surface as the blank STEP check below.
              if (steps!=null && steps.length>0 && newConnection!=null) {
                try {
                  ILaunchConfigurationWorkingCopy copy = config.getWorkingCopy();
                  // copy new connection to config, and save step
                  copy.setAttribute("CONNECTION", newConnection.getName()); //$NON-NLS-1$
                  // The selected steps replace the blank or absent STEP value.
                  copy.setAttribute("STEP", JCLUtils.Step.getStepString(steps)); //$NON-NLS-1$
                  copy.doSave();
                } catch (CoreException ignored)
                { }
              }
            }
          });
          // STEP is read again so that steps saved by the prompt are used for submission.
          step = config.getAttribute("STEP", (String)null); //$NON-NLS-1$
          if (step == null || step.trim().isEmpty()) {
            MvsBatchLaunchPlugin.log("No steps found in launch config, or selected from the prompt.");
            launch.terminate();
            throw new CoreException(new Status(IStatus.ERROR,MvsBatchLaunchPlugin.PLUGIN_ID, Messages.CRRDG8406));
          }
        }
        // Generate and submit the JCL
        String jobId = (provider!=null) 
            ? provider.generateAndSubmitJCL(config, launch, mode, key, connection, progress)
                : JCLDelegateUtils.generateExistingAndSubmitJCL(connection, config, launch, mode, key, progress);
            // Both submission paths, provider-generated JCL or existing JCL, signal failure with a
            // null job id.
            if (jobId==null) {
              launch.terminate();
              throw new CoreException(new Status(IStatus.ERROR,MvsBatchLaunchPlugin.PLUGIN_ID, Messages.CRRDG8406));
            }
            // Storing the job id on the target ties this launch to the submitted job.
            jobDebugTarget.setJobId(jobId);
      } catch (CoreException e) {
        // Any CoreException from the prompt or from submission is recorded on the job target, and
        // is rethrown after the launch is terminated.
        jobDebugTarget.setMessage(e.getMessage());
        launch.terminate();
        throw e;
      }
    }

    // This is reached on success, and also after the no-target branch when startListening()
    // returns false.
    progress.done();
  }

}
