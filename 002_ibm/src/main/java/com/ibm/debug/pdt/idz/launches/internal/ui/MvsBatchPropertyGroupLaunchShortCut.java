/*
 * Launch shortcut that makes the base MVS batch shortcut create or find configurations of the
 * property-group MVS batch type.
 */
package com.ibm.debug.pdt.idz.launches.internal.ui;

import com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.MvsBatchLaunchShortCut;

public class MvsBatchPropertyGroupLaunchShortCut extends
		MvsBatchLaunchShortCut
{
	public static final String LAUNCH_CONFIG_TYPE = "com.ibm.debug.pdt.launch.configType.mvsBatch.propertygroup"; //$NON-NLS-1$
	
	/**
	 * Returning this identifier is what sets the configuration type the inherited shortcut uses.
	 */
	protected String getType()
    {
      return MvsBatchPropertyGroupLaunchShortCut.LAUNCH_CONFIG_TYPE;
    }

}
