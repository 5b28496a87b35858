package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

/**
 * Lets the user insert a command before the selected command of the command log. The view does the work.
 */
public class DebugConsoleViewInsertCommandAction extends DebugConsoleViewAction
{
	public DebugConsoleViewInsertCommandAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewInsertCommandAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewInsertCommandAction_tooltip);
	}

	@Override
	public void run()
	{
		getDebugConsoleView().insertCommand();
	}
}
