// Stand-in for the line-level coverage library's report content provider type (outside product, not on any registry).
package com.ibm.rational.llc.ui.report;

import org.eclipse.jface.viewers.ITreeContentProvider;

public interface ICoverageReportContentProvider extends ITreeContentProvider {

	/** 0 groups a report by package, 2 by component. */
	void setGroupMode(int mode);

	int getGroupMode();
}
