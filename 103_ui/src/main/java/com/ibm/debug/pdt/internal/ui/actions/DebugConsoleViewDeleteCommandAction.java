package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

/**
 * Deletes the selected command of the command log. The view does the work.
 */
public class DebugConsoleViewDeleteCommandAction extends DebugConsoleViewAction
{
	public DebugConsoleViewDeleteCommandAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewDeleteCommandAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewDeleteCommandAction_tooltip);
	}

	@Override
	public void run()
	{
		getDebugConsoleView().deleteCommand();
	}
}
