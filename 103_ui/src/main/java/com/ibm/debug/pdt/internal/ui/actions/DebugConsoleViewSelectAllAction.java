package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

/**
 * Selects all the text of the debug console view. The view does the work.
 */
public class DebugConsoleViewSelectAllAction extends DebugConsoleViewAction
{
	public DebugConsoleViewSelectAllAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewSelectAllAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewSelectAllAction_tooltip);
	}

	@Override
	public void run()
	{
		getDebugConsoleView().selectAll();
	}
}
