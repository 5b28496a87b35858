/*
 * Opens a preference dialog that holds only the animated step page. Afterwards it copies the
 * stored default pace into AnimatedStepAction, so edits take effect at once.
 */
package com.ibm.debug.pdt.internal.animatedstep;

import com.ibm.debug.pdt.internal.animatedstep.preferences.AnimatedStepPreferencePage;
import com.ibm.debug.pdt.internal.animatedstep.preferences.PreferenceInitializer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.ui.PlatformUI;

public class ShowPacePrefAction extends Action
{
	public static final String ID = IAnimatedStepConstants.PLUGIN_ID + ".showprefaction"; //$NON-NLS-1$

	ShowPacePrefAction()
	{
		super(AnimatedStepLabels.ShowPacePrefAction_ActionTitle);
		setId(ID);
	}

	public void run()
	{
		// A fresh manager with a single root node makes the dialog show only this page, not the
		// full workbench preferences.
		PreferenceManager prefMgr = new PreferenceManager();
		PreferenceNode node = new PreferenceNode(
				"com.ibm.debug.pdt.animatedstep.preference", //$NON-NLS-1$
				new AnimatedStepPreferencePage());

		prefMgr.addToRoot(node);

		PreferenceDialog dialog = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				prefMgr);
		// A JFace dialog blocks in open() by default, so the read below runs only after the dialog
		// closes.
		dialog.open();

		// refresh the pace value
		AnimatedStepAction.setPace(PreferenceInitializer.getPrefStore().getInt(
				"defaultPace")); //$NON-NLS-1$
	}
}
