/*
 * Action that copies the current selection in the debug console view. The label and tooltip come
 * from PICLLabels, and run leaves all the work to the view.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

public class DebugConsoleViewCopyAction extends DebugConsoleViewAction
{
	protected static final String PREFIX = "DebugConsoleViewCopyAction."; //$NON-NLS-1$

	public DebugConsoleViewCopyAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewCopyAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewCopyAction_tooltip);
	}

	/**
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	@Override
	public void run()
	{
		getDebugConsoleView().copySelection();
	}
}
