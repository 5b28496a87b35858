package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Lets the user change the selected command of the command log. The view does the work.
 */
public class DebugConsoleViewEditCommandAction extends DebugConsoleViewAction
{
	public DebugConsoleViewEditCommandAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.EditCommandStringDialog_title);
	}

	public void run()
	{
		getDebugConsoleView().editCommandString();
	}
}
