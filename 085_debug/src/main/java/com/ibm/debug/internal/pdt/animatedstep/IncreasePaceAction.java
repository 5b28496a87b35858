/*
 * Speeds up animated stepping by lowering the pace delay by the preference increment, never going
 * below 200 ms. The result goes through AnimatedStepAction.setPace, which refreshes the main
 * action's label.
 */
package com.ibm.debug.internal.pdt.animatedstep;

import com.ibm.debug.internal.pdt.animatedstep.preferences.PreferenceInitializer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class IncreasePaceAction extends Action
{
	private static final ImageDescriptor ENABLED_ICON =
		AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/elcl16/increase_rate.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor DISABLED_ICON =
		AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/dlcl16/increase_rate.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	
	public static final String ID = "com.ibm.debug.pdt.animatedstep.increasepaceaction"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 */
	IncreasePaceAction()
	{
		super(AnimatedStepMessages.IncreasePaceAction_ActionTitle);
		setId(ID);
		setImageDescriptor(ENABLED_ICON);
		setDisabledImageDescriptor(DISABLED_ICON);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, IAnimatedStepConstants.PLUGIN_ID + ".speed_up_action");  //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		// For example, a pace of 2000 and an increment of 200 give 1800.
		int pace = AnimatedStepAction.getPace() - getPaceIncr();
		// The result is floored at 200, the same value as INTERNAL_MIN_PACE. A pace of 300 minus
		// 200 gives 100, which is raised to 200.
		AnimatedStepAction.setPace(Math.max(pace, 200));
	}
	
	/*
	 * Returns the current increment value
	 */
	private int getPaceIncr()
	{
		// DecreasePaceAction reads the same key, so both directions move by the same amount.
		return PreferenceInitializer.getPrefStore().getInt("incr_decr_amount"); //$NON-NLS-1$
	}
	
}
