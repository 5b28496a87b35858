/*
 * Builds DataCollectWizardPage1's controls on a throwaway Shell and expects exactly one Text
 * widget at any depth.
 */
package com.ibm.pdtools.dtcc.ui.wizards;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The data collection wizard's page asks for one data set name. */
public class DataCollectWizardPage1Test {

	/**
	 * Adds the Text widgets directly under parent to the count from each nested Composite, so
	 * widgets at every depth are counted.
	 */
	private static int texts(Composite parent) {
		int n = 0;
		for (Control c : parent.getChildren()) {
			if (c instanceof Text)
				n++;
			else if (c instanceof Composite)
				n += texts((Composite) c);
		}
		return n;
	}

	@Test
	public void pageHasOnlyTheNameBox() {
		Shell shell = new Shell(Display.getDefault());
		try {
			new DataCollectWizardPage1(new DataCollectionWizardFields()).createControl(shell);
			assertEquals(1, texts(shell));
		} finally {
			shell.dispose();
		}
	}
}
