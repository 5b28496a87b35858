/*
 * Drives the options delegate by hand: it is bound to a check-box action, the action's text, check
 * and enabled state are then changed, and a selection of a plain string followed by run must put
 * them back.
 */
package com.ibm.debug.internal.pdt.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

public class OptionsActionDelegateTest
{
	/** Without a debug target in the selection no option is bound: the contributed action shows its own label and does nothing. */
	@Test
	public void selectionWithoutDebugTargetRestoresTheContributedAction()
	{
		// One-element array so the anonymous run() can count calls; the expected count is 0.
		final int[] runs = { 0 };
		IAction action = new Action("Options", IAction.AS_CHECK_BOX)
		{
			@Override
			public void run()
			{
				runs[0]++;
			}
		};
		OptionsActionDelegate delegate = new OptionsActionDelegate();
		delegate.setActivePart(action, null);
		action.setText("Terminate with abend");
		action.setChecked(true);
		action.setEnabled(false);

		delegate.selectionChanged(action, new StructuredSelection("not a debug element"));
		delegate.run(action);

		assertEquals("Options", action.getText());
		assertFalse(action.isChecked());
		assertTrue(action.isEnabled());
		assertEquals(0, runs[0]);
	}
}
