// Stand-in for the line-level coverage library's report comparator (outside product, not on any registry): merges two reports element by element.
package com.ibm.rational.llc.internal.common.report.comparison;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;
import com.ibm.rational.llc.internal.common.report.merged.CoverableElementDelta;
import com.ibm.rational.llc.internal.common.report.merged.MergedCoverableElement;
import com.ibm.rational.llc.internal.common.report.merged.MergedCoverageReport;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Walks the baseline report and pairs each element with the element of the same absolute name in
 * the compared report; elements only in the compared report are added after.
 */
public class CoverageReportElementComparator {

	private Map<String, ICoverableElement> fCompared;
	private Map<String, IMergedCoverableElement> fMerged = new HashMap<String, IMergedCoverableElement>();

	public MergedCoverageReport compareReports(CoverageLaunch[] launches, CoverageReport baselineReport, CoverageReport compareReport, IProgressMonitor monitor) throws CoreException, CoverageReportException {
		if (monitor == null)
			monitor = new NullProgressMonitor();
		MergedCoverageReport merged = new MergedCoverageReport(baselineReport.getProjects(monitor));
		compare(merged, baselineReport.getChildren(monitor), compareReport, monitor);
		scanSecondReport(merged, compareReport.getChildren(monitor), monitor);
		merged.computeDelta(baselineReport, compareReport);
		merged.setCoverageLaunches(launches);
		return merged;
	}

	/** The element's name with the names of its ancestors, up to the report. */
	protected String getAbsoluteElementName(ICoverableElement element) {
		StringBuilder name = new StringBuilder(String.valueOf(element.getName()));
		for (ICoverableElement parent = element.getParent(); parent != null && parent.getElementType() != 4; parent = parent.getParent())
			name.insert(0, parent.getName() + "/"); //$NON-NLS-1$
		return element.getElementType() + ":" + name; //$NON-NLS-1$
	}

	/** Merges the baseline children (not components) under the parent, each with its delta. */
	protected void compare(IMergedCoverableElement parent, ICoverableElement[] children, CoverageReport compareReport, IProgressMonitor monitor) throws CoreException, CoverageReportException {
		for (ICoverableElement child : children) {
			if (child.getElementType() == 5)
				continue;
			String name = getAbsoluteElementName(child);
			ICoverableElement other = compared(compareReport).get(name);
			MergedCoverableElement merged = MergedCoverableElement.create(parent, child, new CoverableElementDelta(child, other));
			parent.addChild(merged);
			fMerged.put(name, merged);
			compare(merged, child.getChildren(monitor), compareReport, monitor);
			monitor.worked(1);
		}
	}

	/** Adds what only the compared report has, under the merged parent it would have had. */
	protected void scanSecondReport(MergedCoverageReport mergedReport, ICoverableElement[] children, IProgressMonitor monitor) throws CoreException, CoverageReportException {
		for (ICoverableElement child : children) {
			String name = getAbsoluteElementName(child);
			IMergedCoverableElement existing = fMerged.get(name);
			if (existing == null) {
				IMergedCoverableElement owner = findMergedParent(mergedReport, child.getParent());
				existing = MergedCoverableElement.create(owner, child, new CoverableElementDelta(null, child));
				owner.addChild(existing);
				fMerged.put(name, existing);
			}
			scanSecondReport(mergedReport, child.getChildren(monitor), monitor);
		}
	}

	/**
	 * The merged element that stands for the parent of an element of the compared report: one
	 * merged by this comparator, else a top-level merged element (a component) of the same kind and
	 * name, else the merged report.
	 */
	private IMergedCoverableElement findMergedParent(MergedCoverageReport mergedReport, ICoverableElement parent) {
		if (parent == null || parent.getElementType() == 4)
			return mergedReport;
		IMergedCoverableElement merged = fMerged.get(getAbsoluteElementName(parent));
		if (merged != null)
			return merged;
		for (IMergedCoverableElement top : mergedReport.getChildren())
			if (top.getElementType() == parent.getElementType() && String.valueOf(top.getName()).equals(parent.getName()))
				return top;
		return mergedReport;
	}

	private Map<String, ICoverableElement> compared(CoverageReport report) throws CoverageReportException {
		if (fCompared == null) {
			fCompared = new HashMap<String, ICoverableElement>();
			index(report.getChildren(null));
		}
		return fCompared;
	}

	private void index(ICoverableElement[] elements) throws CoverageReportException {
		for (ICoverableElement element : elements) {
			fCompared.put(getAbsoluteElementName(element), element);
			index(element.getChildren(null));
		}
	}
}
