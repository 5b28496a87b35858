// Stand-in for the line-level coverage library's default report content provider (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.report;

import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.ui.report.ICoverageReportContentProvider;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.progress.DeferredTreeContentManager;

/** A report grouped by package (mode 0) or by component (mode 2); other elements show their children. */
public class DefaultCoverageReportContentProvider implements ICoverageReportContentProvider {

	private static final Object[] NONE = new Object[0];

	protected DeferredTreeContentManager fManager;
	private int fGroupMode;

	public void setGroupMode(int mode) {
		fGroupMode = mode;
	}

	public int getGroupMode() {
		return fGroupMode;
	}

	public Object[] getElements(Object input) {
		if (input instanceof CoverageReport) {
			CoverageReport report = (CoverageReport) input;
			try {
				return fGroupMode == 2 ? report.getComponents(null) : report.getPackages(null);
			} catch (CoverageReportException e) {
				return NONE;
			}
		}
		if (input instanceof Object[])
			return (Object[]) input;
		return getChildren(input);
	}

	public Object[] getChildren(Object parent) {
		if (parent instanceof ICoverableElement) {
			try {
				return ((ICoverableElement) parent).getChildren(null);
			} catch (CoverageReportException e) {
				return NONE;
			}
		}
		return NONE;
	}

	public Object getParent(Object element) {
		return element instanceof ICoverableElement ? ((ICoverableElement) element).getParent() : null;
	}

	public boolean hasChildren(Object element) {
		// methods (2) are leaves
		return element instanceof ICoverableElement && ((ICoverableElement) element).getElementType() != 2;
	}

	public void inputChanged(Viewer viewer, Object predecessor, Object successor) {
		if (viewer instanceof AbstractTreeViewer && fManager == null)
			fManager = new DeferredTreeContentManager((AbstractTreeViewer) viewer);
	}

	public void dispose() {
	}
}
