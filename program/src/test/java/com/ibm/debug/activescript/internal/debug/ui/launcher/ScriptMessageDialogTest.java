package com.ibm.debug.activescript.internal.debug.ui.launcher;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class ScriptMessageDialogTest {

	/** A web address followed by a space ends before the space. */
	@Test
	public void linkEndsBeforeTheWhitespaceAfterIt() {
		Display.getDefault();
		ScriptMessageDialog dialog = new ScriptMessageDialog(null, "Error", "", new String[] {"OK"}, 0);
		ScriptMessageItem item = dialog.scan("See http://example.com/help for details");
		assertEquals("http://example.com/help", item.getLinkAt(5));
	}
}
