package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Creates a debug target of its own for the launches it handles. Contributed through the
 * com.ibm.debug.pdt.core.specializedtargetprovider extension point; the first provider that
 * returns a target wins (see PDTCorePlugin.getSpecializedDebugTarget).
 */
public interface ISpecializedDebugTargetProvider
{
	/**
	 * Creates a debug target for the launch.
	 *
	 * @param launch associated with the debug target
	 * @param startupInfo information on how the target is to start
	 * @param configuration the launch configuration
	 * @param key the key of the debug session
	 * @return the new debug target, or null when the provider does not handle the launch
	 */
	public IPDTDebugTarget createDebugTarget(ILaunch launch, IDebugSessionStartupInfo startupInfo, ILaunchConfiguration configuration, int key);
}
