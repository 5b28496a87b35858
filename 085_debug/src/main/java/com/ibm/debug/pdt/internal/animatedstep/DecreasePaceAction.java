/*
 * An action that raises the shared pace held by AnimatedStepAction by the configured step, never
 * past the configured maximum. Both the step and the maximum are read from the preference store on
 * each run.
 */
package com.ibm.debug.pdt.internal.animatedstep;

import com.ibm.debug.pdt.internal.animatedstep.preferences.PreferenceInitializer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DecreasePaceAction extends Action
{
	private static final ImageDescriptor ENABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin(
			IAnimatedStepConstants.PLUGIN_ID, "/icons/elcl16/decrease_rate.gif"); //$NON-NLS-1$
	private static final ImageDescriptor DISABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin(
			IAnimatedStepConstants.PLUGIN_ID, "/icons/dlcl16/decrease_rate.gif"); //$NON-NLS-1$

	public static final String ID = IAnimatedStepConstants.PLUGIN_ID + ".decreasepaceaction"; //$NON-NLS-1$

	/**
	 * Package-private, so instances are created only from within this package; the help context
	 * links the action to the slow-down help topic.
	 */
	DecreasePaceAction()
	{
		super(AnimatedStepLabels.DecreasePaceAction_ActionTitle);

		setId(ID);
		setImageDescriptor(ENABLED_ICON);
		setDisabledImageDescriptor(DISABLED_ICON);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, IAnimatedStepConstants.PLUGIN_ID + ".slow_down_action"); //$NON-NLS-1$
	}

	public void run()
	{
		// Example: with pace 4900, step 200 and max 5000, this gives 5100, which the min below
		// caps at 5000; pace 2000 gives 2200.
		int pace = AnimatedStepAction.getPace() + getPaceIncr();
		AnimatedStepAction.setPace(Math.min(pace, getMaxPace()));
	}

	private int getPaceIncr()
	{
		return PreferenceInitializer.getPrefStore().getInt("incr_decr_amount"); //$NON-NLS-1$
	}

	private int getMaxPace()
	{
		return PreferenceInitializer.getPrefStore().getInt("max_pace"); //$NON-NLS-1$
	}
}
