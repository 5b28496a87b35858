package com.ibm.debug.pdt.codecoverage.internal.ui.comparison;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLMergedCoverableComponent;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLMergedCoverageReport;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;
import com.ibm.rational.llc.internal.common.CoverageMessages;
import com.ibm.rational.llc.internal.common.report.comparison.CoverageReportElementComparator;
import com.ibm.rational.llc.internal.common.report.merged.CoverableElementDelta;
import com.ibm.rational.llc.internal.common.report.merged.MergedCoverageReport;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Extends the comparison so that component elements (type 5) become merged components in the
 * result, with their contents compared beneath them.
 */
@SuppressWarnings("restriction")
public class CLCoverageReportElementComparator extends CoverageReportElementComparator {
	/**
	 * @see com.ibm.rational.llc.internal.common.report.comparison.CoverageReportElementComparator#compareReports(com.ibm.rational.llc.common.launch.CoverageLaunch[], com.ibm.rational.llc.common.report.CoverageReport, com.ibm.rational.llc.common.report.CoverageReport, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public MergedCoverageReport compareReports(CoverageLaunch[] launches, CoverageReport baselineReport, CoverageReport compareReport, IProgressMonitor monitor) throws CoreException, CoverageReportException {
		// Later calls report progress without a null check, so a missing monitor is replaced here.
		if (monitor == null)
			monitor = new NullProgressMonitor();
		
		// This class adds 1 unit per component and 1000 after the delta; the rest of the 15000 is
		// left to the inherited steps.
		monitor.beginTask(CoverageMessages.getString("ModelComparisonCreate_1"), 15000); //$NON-NLS-1$
		
		// Order matters: the baseline tree is walked first against compareReport, then the second
		// report is scanned, and computeDelta runs last, once the merged tree is complete.
		CLMergedCoverageReport mergedReport = new CLMergedCoverageReport();
		
		// scan 1st report to retrieve package models
		compare(mergedReport, baselineReport.getChildren(null), compareReport, monitor);
		// scan 2nd report to find packages
		scanSecondReport(mergedReport, compareReport.getChildren(new NullProgressMonitor()), monitor);
		
		// compute delta information
		mergedReport.computeDelta(baselineReport, compareReport);
		monitor.worked(1000);
		
		mergedReport.setCoverageLaunches(launches);
		
		return mergedReport;
	}
	
	/**
	 * @see com.ibm.rational.llc.internal.common.report.comparison.CoverageReportElementComparator#getAbsoluteElementName(com.ibm.rational.llc.common.report.ICoverableElement)
	 */
	@Override
	protected String getAbsoluteElementName(ICoverableElement element) {
		// Components are keyed by their plain name; every other element type uses the inherited
		// naming.
		int elementType = element.getElementType();
		// 5 is the component element type
		if (elementType == 5)
			return element.getName();
		else
			return super.getAbsoluteElementName(element);
	}

	/**
	 * Finds the given {@link ICoverableElement} in the {@link ICoverableComponent}
	 * elements of the given {@link CoverageReport}.
	 *
	 * @param report
	 * @param element
	 * @param monitor
	 * @return the found {@link ICoverableComponent} or null
	 * @throws CoreException
	 */
	private ICoverableComponent findComponent(CoverageReport report, ICoverableElement element, IProgressMonitor monitor) throws CoreException {
		// The first component for which isEntryEqual holds wins; null means the element has no
		// counterpart in the report.
		ICoverableComponent[] components = report.getComponents(monitor);
		for (ICoverableComponent component : components)
			if (component.isEntryEqual(element))
				return component;

		return null;
	}
	
	/**
	 * @see com.ibm.rational.llc.internal.common.report.comparison.CoverageReportElementComparator#compare(com.ibm.rational.llc.common.report.IMergedCoverableElement, com.ibm.rational.llc.common.report.ICoverableElement[], com.ibm.rational.llc.common.report.CoverageReport, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected void compare(IMergedCoverableElement parent, ICoverableElement[] children, CoverageReport compareReport, IProgressMonitor monitor) throws CoreException, CoverageReportException {
		// The inherited comparison runs over the whole level first; this loop then adds a merged
		// node for each component.
		super.compare(parent, children, compareReport, monitor);
		
		for (ICoverableElement currentElement: children) {
			// 5 is the component element type
			if (currentElement.getElementType() == 5) {
				// Only the top-level components of compareReport are searched, so a component is
				// matched by report-level lookup, not by its position in the tree.
				ICoverableComponent component = findComponent(compareReport, currentElement, monitor);

				CLMergedCoverableComponent	mergedComponent;

				// parent must also be an ICoverableElement or this cast throws; both merged report
				// and merged component parents are passed here.
				CoverageReport report = ((ICoverableElement)parent).getReport();
				// A delta with a null compare side marks a component present only in the baseline.
				if (null == component) {
					// didn't find this component in the second report
					mergedComponent = new CLMergedCoverableComponent(report, currentElement.getName(), new CoverableElementDelta(currentElement, null));
				}
				else {
					// component was found..do the inner compare
					mergedComponent = new CLMergedCoverableComponent(report, currentElement.getName(), new CoverableElementDelta(currentElement, component));
				}

				ICoverableElement[] childElements = currentElement.getChildren(new NullProgressMonitor());
				// The node is attached before the recursive call, so its children are added to a
				// node already in the tree.
				parent.addChild(mergedComponent);
				
				monitor.worked(1); // keeps refreshing
				
				compare(mergedComponent, childElements, compareReport, monitor);
			}
		}
	}
	
	/**
	 * @see com.ibm.rational.llc.internal.common.report.comparison.CoverageReportElementComparator#scanSecondReport(com.ibm.rational.llc.internal.common.report.merged.MergedCoverageReport, com.ibm.rational.llc.common.report.ICoverableElement[], org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected void scanSecondReport(MergedCoverageReport mergedReport, ICoverableElement[] children, IProgressMonitor monitor) throws CoreException, CoverageReportException {
		// Null or empty input ends the recursion with no effect.
		if ((children == null) || (children.length == 0))
			return;
		
		// Only the first element is checked, so a level is assumed to hold either all components
		// or none. For components, their children are scanned instead of the components
		// themselves, under a merged component made for one that only the second report has.
		if (children[0] instanceof ICoverableComponent) {
			for (ICoverableElement currentElement : children) {
				if (findComponent(mergedReport, currentElement, monitor) == null)
					mergedReport.addChild(new CLMergedCoverableComponent(mergedReport, currentElement.getName(), new CoverableElementDelta(null, currentElement)));
				scanSecondReport(mergedReport, currentElement.getChildren(new NullProgressMonitor()), monitor);
			}
			
			return;
		}
		
		super.scanSecondReport(mergedReport, children, monitor);
	}
}
