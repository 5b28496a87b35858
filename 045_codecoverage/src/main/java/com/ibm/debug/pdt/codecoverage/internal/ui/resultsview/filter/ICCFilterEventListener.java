/*
 * Callback for filter value changes, combined with SWT selection events.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.filter;

import org.eclipse.swt.events.SelectionListener;

public interface ICCFilterEventListener extends SelectionListener {
	public void ccFilterValuesUpdated();
}
