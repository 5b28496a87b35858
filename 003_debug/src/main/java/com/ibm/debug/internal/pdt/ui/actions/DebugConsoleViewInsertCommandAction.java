package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Inserts a command before the selected command of the command log. The view does the work.
 */
public class DebugConsoleViewInsertCommandAction extends DebugConsoleViewAction
{
	public DebugConsoleViewInsertCommandAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewInsertCommandAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewInsertCommandAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().insertCommand();
	}
}
