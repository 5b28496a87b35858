/*
 * Loads ten program names into a ProgramTable built on a throwaway Shell, then checks that the
 * first button found under the table is disabled. The Shell is disposed in finally so its widgets
 * are freed even when the assertion fails.
 */
package com.ibm.pdtools.dtcc.controller.optionsfile;

import static org.junit.Assert.assertFalse;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The program name table of the option file editor allows at most 8 names. */
public class ProgramTableTest {

	@Test
	public void loadingTenNamesDisablesAdd() {
		Shell shell = new Shell(Display.getDefault());
		try {
			ProgramTable table = new ProgramTable(shell, new ArrayList<ProgramNameList>());
			ArrayList<ProgramNameList> list = new ArrayList<ProgramNameList>();
			for (int i = 0; i < 10; i++) {
				list.add(new ProgramNameList("PROG" + i));
			}
			table.loadDataIntoTable(list);
			assertFalse(firstButton(table).isEnabled());
		} finally {
			shell.dispose();
		}
	}

	/** Add is the first of the buttons beside the table. */
	private static Button firstButton(Composite parent) {
		// Searches depth-first, so a Button at this level wins over any nested Composite that
		// comes after it; null comes back when no Button exists at any depth.
		for (Control child : parent.getChildren()) {
			if (child instanceof Button) {
				return (Button) child;
			}
			if (child instanceof Composite) {
				Button button = firstButton((Composite) child);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}
}
