package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Removes all the commands of the command log. The view does the work.
 */
public class DebugConsoleViewClearCommandsAction extends DebugConsoleViewAction
{
	public DebugConsoleViewClearCommandsAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewClearCommandsAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewClearCommandsAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().clearCommands();
	}
}
