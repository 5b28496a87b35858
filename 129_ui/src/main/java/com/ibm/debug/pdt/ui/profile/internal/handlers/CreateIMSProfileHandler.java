/*
 * Creates an IMS isolation profile through the base create handler, but only when the IMS
 * isolation UI provider is available; otherwise it logs an error and does nothing.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.editor.IDebugProfileEditorConstants;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;
import com.ibm.debug.pdt.ui.profile.internal.editor.ims.IMSIsolationProfileUtils;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;

/**
 * Class for creating an IMS isolation profile
 */
public class CreateIMSProfileHandler extends AbstractCreateDebugProfileHandler implements IDebugProfileConstants
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// Without the provider, the editor is not opened and the command returns null.
		if (IMSIsolationProfileUtils.getIMSIsolationUIProvider() != null)
		{
			return super.execute(event);
		}
		else
		{
			Activator.log(IStatus.ERROR, "IMS UI Provider not found or loaded."); //$NON-NLS-1$
		}
		return null;
	}

	@Override
	protected ProfileEditorInput getProfileEditorInput()
	{
		// The editor input carries only the IMS profile type, with no existing profile.
		return new ProfileEditorInput(IDebugProfileEditorConstants.PROFILE_TYPE.PROFILE_IMS);
	}
}
