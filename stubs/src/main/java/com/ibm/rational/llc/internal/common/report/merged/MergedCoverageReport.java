// Stand-in for the line-level coverage library's MergedCoverageReport (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report.merged;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableType;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/** The result of comparing two reports: a tree of merged elements, each with its delta. */
public class MergedCoverageReport extends CoverageReport implements IMergedCoverableElement {

	protected List<ICoverableElement> fChildren = new ArrayList<ICoverableElement>();
	private final String[] fProjects;
	private CoverageLaunch[] fLaunches = new CoverageLaunch[0];
	private CoverableElementDelta fDelta;

	public MergedCoverageReport(String[] projects) {
		fProjects = projects;
	}

	public void addChild(ICoverableElement child) {
		fChildren.add(child);
	}

	/** Computes the delta of the report totals. */
	public void computeDelta(CoverageReport baseline, CoverageReport compared) throws CoverageReportException {
		fDelta = new CoverableElementDelta(baseline, compared);
	}

	public void setCoverageLaunches(CoverageLaunch[] launches) {
		fLaunches = launches;
	}

	@Override
	public CoverageLaunch[] getCoverageLaunches() {
		return fLaunches;
	}

	public IMergedCoverableElement[] getChildren() {
		return fChildren.toArray(new IMergedCoverableElement[0]);
	}

	public ICoverableElement[] getChildren(IProgressMonitor monitor) {
		return fChildren.toArray(new ICoverableElement[0]);
	}

	public CoverableElementDelta getElementDelta() {
		return fDelta;
	}

	public boolean isElementDeltaEntry() {
		return fDelta != null;
	}

	public int getAggregate(int aggregate, IProgressMonitor monitor) {
		return fDelta == null ? 0 : fDelta.getNewValue(aggregate);
	}

	private <T> void collect(ICoverableElement[] elements, int type, Class<T> kind, List<T> into) throws CoverageReportException {
		for (ICoverableElement element : elements) {
			if (element.getElementType() == type)
				into.add(kind.cast(element));
			else if (element.getChildren(null) != null)
				collect(element.getChildren(null), type, kind, into);
		}
	}

	@Override
	public ICoverableComponent[] getComponents(IProgressMonitor monitor) throws CoverageReportException {
		List<ICoverableComponent> result = new ArrayList<ICoverableComponent>();
		collect(getChildren(monitor), 5, ICoverableComponent.class, result);
		return result.toArray(new ICoverableComponent[0]);
	}

	@Override
	public ICoverablePackage[] getPackages(IProgressMonitor monitor) throws CoverageReportException {
		List<ICoverablePackage> result = new ArrayList<ICoverablePackage>();
		collect(getChildren(monitor), 0, ICoverablePackage.class, result);
		return result.toArray(new ICoverablePackage[0]);
	}

	@Override
	public ICoverableType[] getTypes(IProgressMonitor monitor) throws CoverageReportException {
		List<ICoverableType> result = new ArrayList<ICoverableType>();
		collect(getChildren(monitor), 1, ICoverableType.class, result);
		return result.toArray(new ICoverableType[0]);
	}

	@Override
	public boolean exists(IProgressMonitor monitor) {
		return true;
	}

	@Override
	public int getFlags(IProgressMonitor monitor) {
		return 0;
	}

	@Override
	public String[] getProjects(IProgressMonitor monitor) {
		return fProjects.clone();
	}

	@Override
	public int getReportType() {
		return 2; // a comparison report
	}

	@Override
	public long getTimeStamp(IProgressMonitor monitor) {
		long stamp = 0;
		for (CoverageLaunch launch : fLaunches)
			stamp = Math.max(stamp, launch.getTimeStamp());
		return stamp;
	}

	public ICoverableElement getAncestor(int ancestorType) {
		return ancestorType == 4 ? this : null;
	}

	public int getElementType() {
		return 4;
	}

	public String getName() {
		StringBuilder name = new StringBuilder();
		for (CoverageLaunch launch : fLaunches)
			name.append(name.length() > 0 ? " - " : "").append(launch.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		return name.toString();
	}

	public String getFormattedName() {
		return getName();
	}

	public String getId() {
		return "merged:" + getName(); //$NON-NLS-1$
	}

	public ICoverableElement getParent() {
		return null;
	}

	public CoverageReport getReport() {
		return this;
	}

	public boolean isEntryEqual(ICoverableElement element) {
		return element == this;
	}

	public int compareTo(CoverageReport other) {
		try {
			return Long.compare(getTimeStamp(null), other.getTimeStamp(null));
		} catch (CoverageReportException e) {
			return 0;
		}
	}
}
