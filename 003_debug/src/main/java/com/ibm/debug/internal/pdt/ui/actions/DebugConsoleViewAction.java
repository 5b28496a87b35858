/*
 * Base for console view actions: the name becomes both label and id, and subclasses reach the
 * stored view through getDebugConsoleView.
 */
package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

import org.eclipse.jface.action.Action;

public abstract class DebugConsoleViewAction extends Action
{
	private DebugConsoleView fView;

	protected DebugConsoleViewAction(DebugConsoleView aView, String name)
	{
		super(name);
		fView = aView;
		setId(name);
	}

	protected DebugConsoleView getDebugConsoleView()
	{
		return fView;
	}
}
