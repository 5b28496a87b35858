package com.ibm.debug.pdt.visual.debug.internal.actions;

import com.ibm.debug.pdt.visual.internal.debug.Labels;
import com.ibm.debug.pdt.visual.internal.debug.PCFViewTracker;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

/**
 * Turns Visual Debug on and off. There is one instance; its checked state says whether Visual
 * Debug is on. Each run flips it.
 */
public class ToggleVisualDebugAction extends Action
{
	private static ToggleVisualDebugAction fAction = null;

	/**
	 * @return the one toggle action, created on first use in the state the Visual Debug
	 *         preference holds
	 */
	public static synchronized ToggleVisualDebugAction getAction()
	{
		if (fAction == null) {
			fAction = new ToggleVisualDebugAction();
		}
		return fAction;
	}

	private ToggleVisualDebugAction()
	{
		super(Labels.ToggleVisualDebugging, AS_CHECK_BOX);
		PCFViewTracker tracker = PCFViewTracker.getInstance();
		updateState(tracker != null && tracker.isVisualDebugEnabled());
	}

	/**
	 * Flips Visual Debug: on when it is off, off when it is on.
	 */
	@Override
	public void run()
	{
		boolean enable = !isChecked();
		updateState(enable);
		PCFViewTracker.getInstance().setVisualDebugEnablement(enable);
	}

	/**
	 * From its tool item, which has flipped the checked state already: run flips it from the
	 * state before.
	 */
	@Override
	public void runWithEvent(Event event)
	{
		setChecked(!isChecked());
		run();
	}

	private void updateState(boolean enabled)
	{
		setChecked(enabled);
		// The text offers the opposite of the current state.
		setText(enabled ? Labels.TurnOffVisualDebugging : Labels.TurnOnVisualDebugging);
		setToolTipText(enabled ? Labels.VisualDebuggingOn_tooltip : Labels.VisualDebuggingOff_tooltip);
	}
}
