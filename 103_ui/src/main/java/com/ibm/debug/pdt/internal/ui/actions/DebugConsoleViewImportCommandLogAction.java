package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

/**
 * Reads a command log from a file the user chooses into the debug console view. The view does the work.
 */
public class DebugConsoleViewImportCommandLogAction extends DebugConsoleViewAction
{
	public DebugConsoleViewImportCommandLogAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewImportLabel);
		setToolTipText(PICLLabels.DebugConsoleViewImportLabel_2);
	}

	@Override
	public void run()
	{
		getDebugConsoleView().importContents();
	}
}
