package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Clears the text of the debug console output. The view does the work.
 */
public class DebugConsoleViewClearAction extends DebugConsoleViewAction
{
	public DebugConsoleViewClearAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewClearAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewClearAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().clear();
	}
}
