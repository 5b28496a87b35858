package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

/**
 * Writes the command log of the debug console view to a file the user chooses. The view does the work.
 */
public class DebugConsoleViewExportCommandLogAction extends DebugConsoleViewAction
{
	public DebugConsoleViewExportCommandLogAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewExportCommandLogAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewExportCommandLogAction_tooltip);
	}

	@Override
	public void run()
	{
		getDebugConsoleView().exportCommandLog();
	}
}
