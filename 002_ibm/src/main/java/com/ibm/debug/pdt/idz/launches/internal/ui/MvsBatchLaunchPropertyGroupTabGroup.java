/*
 * Tab group for property-group MVS batch launches, built by passing false to its base.
 */
package com.ibm.debug.pdt.idz.launches.internal.ui;

import com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.MvsBatchLaunchTabGroup;

public class MvsBatchLaunchPropertyGroupTabGroup extends MvsBatchLaunchTabGroup
{
	
	public MvsBatchLaunchPropertyGroupTabGroup()
	{
		super(false);
	}
}
