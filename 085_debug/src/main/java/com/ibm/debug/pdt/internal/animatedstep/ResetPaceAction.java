/*
 * An action that puts the shared pace back to PACE_DEFAULT_VALUE, then keeps the stored maximum
 * pace from falling below it.
 */
package com.ibm.debug.pdt.internal.animatedstep;

import com.ibm.debug.pdt.internal.animatedstep.preferences.PreferenceInitializer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ResetPaceAction extends Action
{
	private static final ImageDescriptor ENABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin(
			IAnimatedStepConstants.PLUGIN_ID, "/icons/elcl16/reset_rate.gif"); //$NON-NLS-1$
	private static final ImageDescriptor DISABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin(
			IAnimatedStepConstants.PLUGIN_ID, "/icons/dlcl16/reset_rate.gif"); //$NON-NLS-1$

	public static final String ID = IAnimatedStepConstants.PLUGIN_ID + ".resetpaceaction"; //$NON-NLS-1$

	ResetPaceAction()
	{
		super(AnimatedStepLabels.ResetPaceAction_ActionTitle);

		setId(ID);
		setImageDescriptor(ENABLED_ICON);
		setDisabledImageDescriptor(DISABLED_ICON);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, IAnimatedStepConstants.PLUGIN_ID + ".reset_speed_action"); //$NON-NLS-1$
	}

	public void run()
	{
		// Set first, so the check below compares the stored maximum with the pace just applied.
		AnimatedStepAction.setPace(IAnimatedStepConstants.PACE_DEFAULT_VALUE);
		 // Example: with max_pace 1500 and pace 2000 the test is true, so max_pace returns to the
		 // store's default; a max of 5000 is left alone.
		 if (PreferenceInitializer.getPrefStore().getInt("max_pace") < AnimatedStepAction.getPace()) { //$NON-NLS-1$
			 PreferenceInitializer.getPrefStore().setToDefault("max_pace"); //$NON-NLS-1$
		 }
	}
}
