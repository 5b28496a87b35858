package com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;

public class DCCParams extends CCParams {
	private static final long serialVersionUID = 6021067381360268316L;
	
	/**
	 * Set the launch parameters (cclevel, etc)
	 * 
	 * @param ccView either desired or current view
	 * @param testID the test id or ignore if blank
	 * @param tags the group tag or ignore if blank
	 */
	public DCCParams(ICCCoreConstants.DESIRED_COVERAGE_VIEW ccView, String testID, String tags) {
		super();
		// The coverage level is always line, and errors are always ignored, whatever the caller
		// passes.
		setProperty("cclevel", ICCConstants.COVERAGE_LEVEL.LINE.toString()); //$NON-NLS-1$
		setProperty("ignoreerrors", true); //$NON-NLS-1$
		setProperty("view", ccView.toString()); //$NON-NLS-1$
		
		// testID and tags must not be null, since isEmpty would throw. An empty string leaves the
		// property unset, but a whitespace-only value is still set.
		if (!testID.isEmpty()) {
			setProperty("testid", testID); //$NON-NLS-1$
		}
		if (!tags.isEmpty()) {
			setProperty("tag", tags); //$NON-NLS-1$
		}
	}
}
