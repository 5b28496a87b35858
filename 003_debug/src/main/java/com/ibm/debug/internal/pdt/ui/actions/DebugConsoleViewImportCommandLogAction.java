package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Adds the commands of a file the user chooses to the command log. The view does the work.
 */
public class DebugConsoleViewImportCommandLogAction extends DebugConsoleViewAction
{
	public DebugConsoleViewImportCommandLogAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewImportCommandLogAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewImportCommandLogAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().importContents();
	}
}
