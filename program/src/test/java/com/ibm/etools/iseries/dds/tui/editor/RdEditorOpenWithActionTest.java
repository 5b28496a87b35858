package com.ibm.etools.iseries.dds.tui.editor;

import static org.junit.Assert.assertSame;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

public class RdEditorOpenWithActionTest {

	/**
	 * Picked from the menu item the Open With contribution wraps it in, the action opens the
	 * members as its delegate run does.
	 */
	@Test
	public void menuItemRunsTheDelegateRun() {
		final IAction[] ran = new IAction[1];
		RdEditorOpenWithAction action = new RdEditorOpenWithAction() {
			public void run(IAction act) {
				ran[0] = act;
			}
		};
		action.runWithEvent(new Event());
		assertSame(action, ran[0]);
	}
}
