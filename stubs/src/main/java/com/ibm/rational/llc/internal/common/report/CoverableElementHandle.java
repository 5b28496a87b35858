// Part of the stand-in for the line-level coverage library's report model (outside product, not on any registry): the shared base of the Default* elements.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;

/**
 * An element of a {@link DefaultCoverageReport}, named by its offset in the report's node table.
 * Its hash code is the report's plus 31 times the offset, and two handles with the same report and
 * offset are equal.
 */
abstract class CoverableElementHandle extends PlatformObject implements ICoverableElement {

	private final ICoverableElement fParent;
	private final String fName;
	final long fOffset;

	CoverableElementHandle(ICoverableElement parent, String name, long offset) {
		fParent = parent;
		fName = name;
		fOffset = offset;
	}

	DefaultCoverageReport report() {
		return (DefaultCoverageReport) getReport();
	}

	DefaultCoverageReport.Node node() throws CoverageReportException {
		return report().getNode((int) fOffset);
	}

	public int getAggregate(int aggregate, IProgressMonitor monitor) throws CoverageReportException {
		return node().getAggregate(aggregate);
	}

	public ICoverableElement[] getChildren(IProgressMonitor monitor) throws CoverageReportException {
		return report().getChildElements(this, node());
	}

	public ICoverableElement getAncestor(int ancestorType) {
		ICoverableElement element = this;
		while (element != null && element.getElementType() != ancestorType)
			element = element.getParent();
		return element;
	}

	public String getName() {
		return fName;
	}

	public String getFormattedName() {
		return fName;
	}

	public String getId() {
		return getParent().getId() + '/' + fName;
	}

	public ICoverableElement getParent() {
		return fParent;
	}

	public CoverageReport getReport() {
		return fParent.getReport();
	}

	/** Same element type and the same names from the component down. */
	public boolean isEntryEqual(ICoverableElement element) {
		if (element == null || element.getElementType() != getElementType() || !getName().equals(element.getName()))
			return false;
		ICoverableElement parent = getParent();
		ICoverableElement other = element.getParent();
		if (parent == null || other == null || parent.getElementType() == 4 || other.getElementType() == 4)
			return parent == null ? other == null : other != null && parent.getElementType() == other.getElementType();
		return parent.isEntryEqual(other);
	}

	@Override
	public int hashCode() {
		return getReport().hashCode() + 31 * (int) fOffset;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CoverableElementHandle && ((CoverableElementHandle) obj).fOffset == fOffset
				&& ((CoverableElementHandle) obj).getReport() == getReport();
	}

	@Override
	public String toString() {
		return getId();
	}
}
