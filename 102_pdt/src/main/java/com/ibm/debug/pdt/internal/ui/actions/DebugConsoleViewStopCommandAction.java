/*
 * Action that stops command log playback in the debug console view. It sets a localized label and
 * tooltip, enabled and disabled icons, and a help context, then passes run straight to the view.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

import org.eclipse.ui.PlatformUI;

public class DebugConsoleViewStopCommandAction extends DebugConsoleViewAction 
{
	
	/**
	 * Constructor for DebugConsoleViewStopCommandAction.
	 * @param aView
	 */
	public DebugConsoleViewStopCommandAction(DebugConsoleView aView) 
	{
		// The superclass also uses this label as the action id.
		super(aView, PICLLabels.DebugConsoleViewStopCommandLogAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewStopCommandLogAction_tooltip);
	
		setImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_ELCL_DEBUGCONSOLE_STOP_CMD")); //$NON-NLS-1$
		setDisabledImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_DLCL_DEBUGCONSOLE_STOP_CMD")); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this,PICLUtils.getHelpResourceString("stop_playback_action")); //$NON-NLS-1$
	}
	
	/*
	 * @see IAction#run()
	 */
	@Override
	public void run()
	{
		getDebugConsoleView().stopCommandLogPlayback();
	}

}
