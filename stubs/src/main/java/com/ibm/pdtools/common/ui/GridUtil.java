// Stand-in for the problem determination tools' common GridUtil (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.ui;

import org.eclipse.swt.layout.GridData;

/** GridData shorthands. */
public class GridUtil {
	public static GridData createFill() {
		return new GridData(GridData.FILL_BOTH);
	}

	public static GridData createHorizontalFill() {
		return new GridData(GridData.FILL_HORIZONTAL);
	}

	public static GridData createVerticalFill() {
		return new GridData(GridData.FILL_VERTICAL);
	}
}
