package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.ui.profile.internal.editor.IDebugProfileEditorConstants;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;

/**
 * Opens the debug profile editor on a new non-CICS profile that is not saved yet.
 */
public class CreateNonCICSProfileHandler extends AbstractCreateDebugProfileHandler
{
	@Override
	protected ProfileEditorInput getProfileEditorInput()
	{
		return new ProfileEditorInput(IDebugProfileEditorConstants.PROFILE_TYPE.PROFILE_NON_CICS);
	}
}
