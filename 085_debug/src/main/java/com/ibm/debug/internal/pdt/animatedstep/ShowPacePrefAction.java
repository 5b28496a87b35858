/*
 * Opens a preference dialog that shows only the animated-step page. It then passes the stored pace
 * back through setPace so the main action's label shows any edited value.
 */
package com.ibm.debug.internal.pdt.animatedstep;

import com.ibm.debug.internal.pdt.animatedstep.preferences.AnimatedStepPreferencePage;
import com.ibm.debug.internal.pdt.animatedstep.preferences.PreferenceInitializer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.ui.PlatformUI;

public class ShowPacePrefAction extends Action
{
	public static final String ID = "com.ibm.debug.pdt.animatedstep.showprefaction"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 */
	ShowPacePrefAction()
	{
		super(AnimatedStepMessages.ShowPacePrefAction_ActionTitle);
		setId(ID);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		// A private manager with a single root node limits the dialog to this one page instead of
		// the full workbench preferences.
		PreferenceManager prefMgr = new PreferenceManager();
		PreferenceNode node = new PreferenceNode(IAnimatedStepConstants.PLUGIN_ID + ".preference", new AnimatedStepPreferencePage()); //$NON-NLS-1$
		prefMgr.addToRoot(node);
		PreferenceDialog dialog = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), prefMgr);
		// JFace dialogs block on open by default, so the pace read next is the value after the
		// dialog closes.
		dialog.open();
		
		AnimatedStepAction.setPace(PreferenceInitializer.getPrefStore().getInt("defaultPace")); //$NON-NLS-1$
	}

}
