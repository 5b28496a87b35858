package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

/**
 * Clears the text of the debug console view. The view does the work.
 */
public class DebugConsoleViewClearAction extends DebugConsoleViewAction
{
	public DebugConsoleViewClearAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewClearAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewClearAction_tooltip);
	}

	@Override
	public void run()
	{
		getDebugConsoleView().clear();
	}
}
