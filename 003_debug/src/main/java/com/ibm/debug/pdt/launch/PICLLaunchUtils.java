/*
 * Builds a PICLDebugTarget from a launch and its startup info, passing a null
 * DaemonConnectionInfo. The cast gives the null that type, which picks the constructor that takes
 * it.
 */
package com.ibm.debug.pdt.launch;

import com.ibm.debug.daemon.DaemonConnectionInfo;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;

public class PICLLaunchUtils {
    public static IDebugTarget getDebugTarget(ILaunch launch, 
            PICLAbstractStartupInfo info)
    {
        return new PICLDebugTarget(launch, info, (DaemonConnectionInfo)null);
    }
}
