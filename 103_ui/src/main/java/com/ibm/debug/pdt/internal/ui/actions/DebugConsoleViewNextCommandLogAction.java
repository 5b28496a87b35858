package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

/**
 * Runs the next command of the imported command log. The view does the work.
 */
public class DebugConsoleViewNextCommandLogAction extends DebugConsoleViewAction
{
	public DebugConsoleViewNextCommandLogAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewNextCommandLogAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewNextCommandLogAction_tooltip);
	}

	@Override
	public void run()
	{
		getDebugConsoleView().nextLogCommand();
	}
}
