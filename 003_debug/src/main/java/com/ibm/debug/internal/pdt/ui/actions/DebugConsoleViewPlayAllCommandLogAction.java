package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Sends the commands of the command log to the engine, one after the other. The view does the work.
 */
public class DebugConsoleViewPlayAllCommandLogAction extends DebugConsoleViewAction
{
	public DebugConsoleViewPlayAllCommandLogAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewPlayAllCommandLogAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewPlayAllCommandLogAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().playAllCommandLog();
	}
}
