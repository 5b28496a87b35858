package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;

/**
 * 
 * {@code SaveAndActivateForDebugProfileHandler} saves a debug profile and
 * activates it for debugging.
 */
@SuppressWarnings("nls")
public class SaveAndActivateForDebugProfileHandler extends AbstractActivateProfileHandler
		implements IDebugProfileConstants {

	/**
	 * Fixed mode value handed to AbstractActivateProfileHandler; this override is all the class
	 * adds.
	 */
	@Override
	protected int getMode()
	{
		return 1;
	}

}
