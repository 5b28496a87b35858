package com.ibm.debug.idebug.platform.ui;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.junit.Test;

/**
 * A view's tool bar drop-down with only a tooltip (as the debug daemon's button) shows in the
 * standalone debugger's view menu as an item named by its tooltip that runs it.
 */
public class DelegateActionTest
{
	@Test
	public void dropDownWithTooltipOnlyIsANamedItemThatRuns()
	{
		final int[] runs = { 0 };
		Action button = new Action() {
			public void run() { runs[0]++; }
		};
		button.setMenuCreator(new IMenuCreator() {
			public void dispose() { }
			public Menu getMenu(Control parent) { return null; }
			public Menu getMenu(Menu parent) { return null; }
		});
		button.setToolTipText("Start listening on port 26001"); //$NON-NLS-1$

		DelegateAction item = new DelegateAction("delegate.test", new MnemonicRegistry(), button, null); //$NON-NLS-1$
		assertEquals(IAction.AS_PUSH_BUTTON, item.getStyle());
		assertEquals("&Start listening on port 26001", item.getText()); //$NON-NLS-1$
		button.setToolTipText("Stop listening on port 26001"); //$NON-NLS-1$
		assertEquals("Stop listening on port 26001", MnemonicRegistry.removeMnemonicCharacter(item.getText())); //$NON-NLS-1$
		item.run();
		assertEquals(1, runs[0]);
	}
}
