package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Selects all the text of the debug console output. The view does the work.
 */
public class DebugConsoleViewSelectAllAction extends DebugConsoleViewAction
{
	public DebugConsoleViewSelectAllAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewSelectAllAction_label);
	}

	public void run()
	{
		getDebugConsoleView().selectAll();
	}
}
