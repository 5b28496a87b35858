/*
 * Speeds up animated stepping by shortening the pace kept in AnimatedStepAction. The pace is a
 * delay in milliseconds, and each run subtracts the increment amount read from the shared
 * preference store.
 */
package com.ibm.debug.pdt.internal.animatedstep;

import com.ibm.debug.pdt.internal.animatedstep.preferences.PreferenceInitializer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/* Action to increase the speed of animated step */
public class IncreasePaceAction extends Action {

	private static final ImageDescriptor ENABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/elcl16/increase_rate.png"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor DISABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/dlcl16/increase_rate.png"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final String ID = "com.ibm.debug.pdt.animatedstep.increasepaceaction"; //$NON-NLS-1$

	IncreasePaceAction() {
		super(AnimatedStepLabels.IncreasePaceAction_ActionTitle);

		setId(ID);
		setImageDescriptor(ENABLED_ICON);
		setDisabledImageDescriptor(DISABLED_ICON);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.debug.pdt.animatedstep.speed_up_action"); //$NON-NLS-1$
	}

	/**
	 * @see Action#run
	 */
	public void run() {
		// A smaller pace means a shorter wait between steps. For example, a pace of 500 with an
		// increment of 400 gives 100.
		int pace = AnimatedStepAction.getPace() - getPaceIncr();
		// Clamps the pace to a floor of 200, so the example's 100 is stored as 200.
		AnimatedStepAction.setPace(Math.max(pace, 200));
	}

	private int getPaceIncr() {
		// The preference page limits this amount to the range 100 to 1000.
		return PreferenceInitializer.getPrefStore().getInt("incr_decr_amount"); //$NON-NLS-1$
	}
}
