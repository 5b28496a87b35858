package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

/**
 * Deletes all the commands of the command log. The view does the work.
 */
public class DebugConsoleViewClearCommandsAction extends DebugConsoleViewAction
{
	public DebugConsoleViewClearCommandsAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewClearCommandsAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewClearCommandsAction_tooltip);
	}

	@Override
	public void run()
	{
		getDebugConsoleView().clearCommands();
	}
}
