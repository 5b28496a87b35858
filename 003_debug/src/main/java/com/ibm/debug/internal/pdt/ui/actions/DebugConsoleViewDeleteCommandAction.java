package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Deletes the selected command of the command log. The view does the work.
 */
public class DebugConsoleViewDeleteCommandAction extends DebugConsoleViewAction
{
	public DebugConsoleViewDeleteCommandAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewDeleteCommandAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewDeleteCommandAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().deleteCommand();
	}
}
