package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Writes the command log of the debug console to a file the user chooses. The view does the work.
 */
public class DebugConsoleViewExportCommandLogAction extends DebugConsoleViewAction
{
	public DebugConsoleViewExportCommandLogAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewExportCommandLogAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewExportCommandLogAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().exportCommandLog();
	}
}
