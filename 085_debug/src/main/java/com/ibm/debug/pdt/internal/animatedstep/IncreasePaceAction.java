/*
 * An action that lowers the shared pace in AnimatedStepAction by the preference step. Its floor is
 * INTERNAL_MIN_PACE, not a preference value.
 */
package com.ibm.debug.pdt.internal.animatedstep;

import com.ibm.debug.pdt.internal.animatedstep.preferences.PreferenceInitializer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class IncreasePaceAction extends Action
{
	private static final ImageDescriptor ENABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin(
			IAnimatedStepConstants.PLUGIN_ID, "/icons/elcl16/increase_rate.gif"); //$NON-NLS-1$
	private static final ImageDescriptor DISABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin(
			IAnimatedStepConstants.PLUGIN_ID, "/icons/dlcl16/increase_rate.gif"); //$NON-NLS-1$

	public static final String ID = IAnimatedStepConstants.PLUGIN_ID + ".increasepaceaction"; //$NON-NLS-1$

	
	IncreasePaceAction()
	{
		super(AnimatedStepLabels.IncreasePaceAction_ActionTitle);

		setId(ID);
		setImageDescriptor(ENABLED_ICON);
		setDisabledImageDescriptor(DISABLED_ICON);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, IAnimatedStepConstants.PLUGIN_ID + ".speed_up_action"); //$NON-NLS-1$
	}

	public void run()
	{
		// Example: pace 300 with step 200 gives 100, which the max below raises to 200; pace 2000
		// gives 1800.
		int pace = AnimatedStepAction.getPace() - getPaceIncr();
		AnimatedStepAction.setPace(Math.max(pace, IAnimatedStepConstants.INTERNAL_MIN_PACE));
	}

	
	/**
	 * Read from the store on every run, so a step changed in preferences applies from the next
	 * click.
	 */
	private int getPaceIncr()
	{
		return PreferenceInitializer.getPrefStore().getInt("incr_decr_amount"); //$NON-NLS-1$
	}

}
