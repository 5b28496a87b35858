/*
 * JFace action that opens the debug launch configuration dialog in the
 * "com.ibm.debug.idebug.platform.IDebugLaunchGroup" group. An action built from an existing
 * configuration edits that configuration. An action built from a type id creates a new
 * configuration of that type on each run. Both constructors resolve the configuration type and
 * then call init to set the label and icon.
 */
package com.ibm.debug.idebug.platform.ui.actions;

import com.ibm.debug.idebug.platform.PlatformPlugin;
import com.ibm.debug.idebug.platform.PlatformPluginMessages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;

/*************************************************
 * Action to bring up the launch configuration 
 * dialog to manage launch configurations.
 *************************************************/
public class ShowLaunchConfigurationDialogAction extends Action
{
	/**
	 * Base name for new configurations; the launch manager derives a unique name from it, so
	 * repeated runs do not clash.
	 */
	protected static final String _prefix = PlatformPluginMessages.ShowLaunchConfigurationDialogAction_newLaunchTitle;
	protected ILaunchConfiguration _launchConfig = null;
	protected ILaunchConfigurationType _launchConfigType = null;
	
	/**
	 * A null configuration throws IllegalArgumentException. A type lookup that fails, either by
	 * CoreException or by returning null, throws LaunchConfigurationTypeNotFoundException.
	 */
	public ShowLaunchConfigurationDialogAction(ILaunchConfiguration launchConfig)
	throws IllegalArgumentException, LaunchConfigurationTypeNotFoundException
	{
		_launchConfig = launchConfig;
		if(launchConfig == null)
			throw new IllegalArgumentException();
		try{
			_launchConfigType = _launchConfig.getType();
		}
		catch(CoreException e){
			// ignore and throw our own exception below if _launchConfigType is null
		}
		if(_launchConfigType == null)
			throw new LaunchConfigurationTypeNotFoundException();
		init();
	}
	
	public ShowLaunchConfigurationDialogAction(String launchTypeId)
	throws IllegalArgumentException, LaunchConfigurationTypeNotFoundException
	{
		if(launchTypeId == null)
			throw new IllegalArgumentException();
		// An id that the launch manager does not know yields null and so throws
		// LaunchConfigurationTypeNotFoundException.
		_launchConfigType = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(launchTypeId);
		if(_launchConfigType == null)
			throw new LaunchConfigurationTypeNotFoundException();
		init();
	}
	
	/**
	 * The label is the configuration's name when there is one, otherwise the type's name; the icon
	 * is set only when the plugin supplies one.
	 */
	public void init()
	throws IllegalArgumentException
	{
		if(_launchConfig != null)
			setText(_launchConfig.getName());
		else
			setText(_launchConfigType.getName());
		ImageDescriptor image = PlatformPlugin.getImageDescriptor(_launchConfigType);
		if(image != null)
			setImageDescriptor(image);
		setEnabled(true);
	}
	
	/**
	 * Returns CANCEL_ID without opening anything for null; otherwise it returns the dialog's
	 * return code.
	 */
	public int show(ILaunchConfiguration launchConfig)
	{
		if(launchConfig == null)
			return IDialogConstants.CANCEL_ID;
		return DebugUITools.openLaunchConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
			launchConfig, "com.ibm.debug.idebug.platform.IDebugLaunchGroup", null); //$NON-NLS-1$
	}
	
	/**
	 * The new configuration is saved before the dialog opens, because the dialog is shown on a
	 * saved configuration. A null container in newInstance stores the configuration locally rather
	 * than in the workspace.
	 */
	public int show(ILaunchConfigurationType launchConfigType)
	{
		if(launchConfigType == null)
			return IDialogConstants.CANCEL_ID;
		try{
			ILaunchConfigurationWorkingCopy workingCopy = 
					launchConfigType.newInstance(null, DebugPlugin.getDefault().getLaunchManager().generateUniqueLaunchConfigurationNameFrom(_prefix));
			ILaunchConfiguration newLaunchConfig = workingCopy.doSave();
			int rc = show(newLaunchConfig);
			// If the saved configuration still equals the untouched working copy, the user changed
			// nothing in the dialog, and the draft is deleted. Any edit the user saved makes the
			// contents differ, and the configuration is kept.
			if(newLaunchConfig.getWorkingCopy().contentsEqual(workingCopy))
				newLaunchConfig.delete();	
			return rc;
		}
		catch(CoreException e){
			// ignore and return IDialogConstants.CANCEL_ID
		}
		// Reached for a CoreException while creating, saving, showing or deleting.
		return IDialogConstants.CANCEL_ID;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run()
	{
		// An action built from a configuration always reopens that configuration; one built from a
		// type creates a fresh configuration on each run.
		if(_launchConfig != null){
			show(_launchConfig);
		}
		else{
			show(_launchConfigType);
		}
	}
	
	public ILaunchConfiguration getLaunchConfig()
	{
		return _launchConfig;
	}
	
	public ILaunchConfigurationType getLaunchConfigType()
	{
		return _launchConfigType;
	}
}
