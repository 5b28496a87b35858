package com.ibm.debug.pdt.internal.animatedstep;

import com.ibm.debug.pdt.internal.animatedstep.preferences.PreferenceInitializer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/* Action to reset the pace of animated step to the default 2 seconds (2000 ms) */
public class ResetPaceAction extends Action {

	private static final ImageDescriptor ENABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/elcl16/reset_rate.png"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor DISABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/dlcl16/reset_rate.png"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final String ID = "com.ibm.debug.pdt.animatedstep.resetpaceaction"; //$NON-NLS-1$

	ResetPaceAction() {
		super(AnimatedStepLabels.ResetPaceAction_ActionTitle);

		setId(ID);
		setImageDescriptor(ENABLED_ICON);
		setDisabledImageDescriptor(DISABLED_ICON);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.debug.pdt.animatedstep.reset_speed_action"); //$NON-NLS-1$
	}

	/**
	 * @see Action#run
	 */
	public void run() {
		// The pace must be set first, because the check below compares against the new 2000 ms
		// value.
		AnimatedStepAction.setPace(2000);
		// check if the max pace needs to be updated
		if (PreferenceInitializer.getPrefStore().getInt("max_pace") < AnimatedStepAction.getPace()) { //$NON-NLS-1$
			// The max pace must not stay below the current pace. A max of 1500 is restored to its
			// default here rather than being set to 2000.
			PreferenceInitializer.getPrefStore().setToDefault("max_pace"); //$NON-NLS-1$
		}

	}
}
