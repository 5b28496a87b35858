/*
 * A launch delegate for a configuration type with nothing to start: launch returns at once and
 * uses none of its arguments.
 */
package com.ibm.debug.spd.oracle.internal.launch;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class JVMAttachConfigurationDelegate implements
      ILaunchConfigurationDelegate
{

   /**
    * No processes or debug targets are added to the launch.
    */
   public void launch(ILaunchConfiguration configuration, String mode,
         ILaunch launch, IProgressMonitor monitor) throws CoreException
   {
      // nothing to launch
   }
}
