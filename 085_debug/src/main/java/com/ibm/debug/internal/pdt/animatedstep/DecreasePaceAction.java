/*
 * Slows animated stepping by raising the pace, which is the delay in milliseconds the stepping job
 * sleeps after each step into. run reads the pace, the increment and the maximum from the
 * preference store. It writes the result back through AnimatedStepAction.setPace, which also
 * rebuilds that action's label and tooltip.
 */
package com.ibm.debug.internal.pdt.animatedstep;

import com.ibm.debug.internal.pdt.animatedstep.preferences.PreferenceInitializer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DecreasePaceAction extends Action
{
	private static final ImageDescriptor ENABLED_ICON =
		AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/elcl16/decrease_rate.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor DISABLED_ICON =
		AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/dlcl16/decrease_rate.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	
	public static final String ID = "com.ibm.debug.pdt.animatedstep.decreasepaceaction"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 */
	DecreasePaceAction()
	{
		super(AnimatedStepMessages.DecreasePaceAction_ActionTitle);
		setId(ID);
		setImageDescriptor(ENABLED_ICON);
		setDisabledImageDescriptor(DISABLED_ICON);
		
		// The help context id is the plugin id with a suffix.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, IAnimatedStepConstants.PLUGIN_ID + ".slow_down_action");  //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		// For example, a pace of 2000 and an increment of 200 give 2200.
		int pace = AnimatedStepAction.getPace() + getPaceIncr();
		// The result is capped at max_pace: with a max of 5000, a pace of 4900 plus 200 becomes
		// 5000. A stored pace already above the max is lowered to the max.
		AnimatedStepAction.setPace(Math.min(pace, getMaxPace()));
	}
	
	/*
	 * Returns the current increment value
	 */
	private int getPaceIncr()
	{
		return PreferenceInitializer.getPrefStore().getInt("incr_decr_amount"); //$NON-NLS-1$
	}
	
	/*
	 * Returns the current max pace
	 */
	private int getMaxPace()
	{
		return PreferenceInitializer.getPrefStore().getInt("max_pace"); //$NON-NLS-1$
	}
	

}
