package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Stops sending the commands of the command log. The view does the work.
 */
public class DebugConsoleViewStopCommandAction extends DebugConsoleViewAction
{
	public DebugConsoleViewStopCommandAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewStopCommandLogAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewStopCommandLogAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().stopCommandLogPlayback();
	}
}
