/*
 * Abstract base for actions on a debug console view: it keeps the view and uses the label as both
 * the text and the action id.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

import org.eclipse.jface.action.Action;

public abstract class DebugConsoleViewAction extends Action
{
	DebugConsoleView myView;

	protected DebugConsoleViewAction(DebugConsoleView aView, String name)
	{
		super(name);
		myView = aView;
		setId(name);
	}

	protected DebugConsoleView getDebugConsoleView()
	{
		return myView;
	}
}
