/*
 * Restores the pace to PACE_DEFAULT_VALUE (2000 ms) and makes sure the max_pace preference is not
 * left below that pace.
 */
package com.ibm.debug.internal.pdt.animatedstep;

import com.ibm.debug.internal.pdt.animatedstep.preferences.PreferenceInitializer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ResetPaceAction extends Action
{
	private static final ImageDescriptor ENABLED_ICON =
		AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/elcl16/reset_rate.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor DISABLED_ICON =
		AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/dlcl16/reset_rate.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	
	public static final String ID = "com.ibm.debug.pdt.animatedstep.resetpaceaction"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 */
	ResetPaceAction()
	{
		super(AnimatedStepMessages.ResetPaceAction_ActionTitle);
		setId(ID);
		setImageDescriptor(ENABLED_ICON);
		setDisabledImageDescriptor(DISABLED_ICON);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, IAnimatedStepConstants.PLUGIN_ID + ".reset_speed_action");  //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		// setPace also rebuilds the main action's label and tooltip.
		AnimatedStepAction.setPace(IAnimatedStepConstants.PACE_DEFAULT_VALUE);
		
		// The pace is read back after being set. If max_pace is lower, for example 1500 against
		// 2000, max_pace is reset to its store default so the limit that DecreasePaceAction caps
		// with is not stuck below the current pace.
		if (PreferenceInitializer.getPrefStore().getInt("max_pace") < AnimatedStepAction.getPace()) //$NON-NLS-1$
		{
			PreferenceInitializer.getPrefStore().setToDefault("max_pace"); //$NON-NLS-1$
		}
	}

}
