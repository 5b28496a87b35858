package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.ftt.debug.ui.CCLaunchUtils;

import org.eclipse.debug.ui.actions.ContextualLaunchAction;

/**
 * A contextual menu launch action for the code coverage launch mode
 * 
 */
public class CodeCoverageContextualLaunch extends ContextualLaunchAction { 
	
	/**
	 * The launch mode comes from the coverage info provider rather than a fixed mode string.
	 */
	public CodeCoverageContextualLaunch(){
		super(CCLaunchUtils.getCCInfoProvider().getCoverageMode());
	}
}
