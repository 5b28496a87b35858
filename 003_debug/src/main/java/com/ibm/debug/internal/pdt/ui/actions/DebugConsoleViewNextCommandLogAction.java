package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Sends the selected command of the command log to the engine and selects the next one. The view does the work.
 */
public class DebugConsoleViewNextCommandLogAction extends DebugConsoleViewAction
{
	public DebugConsoleViewNextCommandLogAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewNextCommandLogAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewNextCommandLogAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().nextLogCommand();
	}
}
