package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

/**
 * Copies the selected text of the debug console output. The view does the work.
 */
public class DebugConsoleViewCopyAction extends DebugConsoleViewAction
{
	public DebugConsoleViewCopyAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewCopyAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewCopyAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().copySelection();
	}
}
