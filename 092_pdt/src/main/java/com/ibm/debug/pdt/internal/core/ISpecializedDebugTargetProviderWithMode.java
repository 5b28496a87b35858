package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;

import java.util.Properties;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * ISpecializedDebugTargetProviderWithMode is an ISpecializedDebugTargetProvider where
 * the mode in which the debugger is operating is taken into account.
 */
public interface ISpecializedDebugTargetProviderWithMode extends ISpecializedDebugTargetProvider
{
  /**
   * Creates a debug target for the given launch mode.
   * 
   * @param launch associated with the debug target
   * @param startupInfo information on how the target is to start
   * @param configuration the launch configuration
   * @param mode the launch mode
   * @param modeName the launch mode name
   * @param providerData additional provider data
   * @return newly created debug target associated to the launch
   */
  public IPDTDebugTarget createDebugTarget(ILaunch launch, IDebugSessionStartupInfo startupInfo, ILaunchConfiguration configuration, int mode, String modeName, Properties providerData);
}
