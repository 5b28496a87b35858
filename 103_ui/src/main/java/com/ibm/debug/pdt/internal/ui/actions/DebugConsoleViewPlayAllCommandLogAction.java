package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

/**
 * Runs all the remaining commands of the imported command log. The view does the work.
 */
public class DebugConsoleViewPlayAllCommandLogAction extends DebugConsoleViewAction
{
	public DebugConsoleViewPlayAllCommandLogAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewPlayAllCommandLogAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewPlayAllCommandLogAction_tooltip);
	}

	@Override
	public void run()
	{
		getDebugConsoleView().playAllCommandLog();
	}
}
