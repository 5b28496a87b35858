package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

/**
 * Lets the user change the selected command of the command log. The view does the work.
 */
public class DebugConsoleViewEditCommandAction extends DebugConsoleViewAction
{
	public DebugConsoleViewEditCommandAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewEditCommandAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewEditCommandAction_tooltip);
	}

	@Override
	public void run()
	{
		getDebugConsoleView().editCommandString();
	}
}
