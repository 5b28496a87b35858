// Stand-in for the line-level coverage library's SWT helpers (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.util;

import org.eclipse.swt.widgets.Table;

public final class SWTUtilities {

	private SWTUtilities() {
	}

	/** The height in pixels that shows the given number of rows of a table, with its header. */
	public static int getTableHight(Table table, int rows) {
		int height = table.getItemHeight() * rows;
		if (table.getHeaderVisible())
			height += table.getHeaderHeight();
		return height + 2 * table.getBorderWidth();
	}
}
