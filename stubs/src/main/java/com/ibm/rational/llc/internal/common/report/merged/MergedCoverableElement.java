// Stand-in for the line-level coverage library's merged report element (outside product, not on any registry): one element of a comparison with its delta.
package com.ibm.rational.llc.internal.common.report.merged;

import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;

/** Figures come from the compared side, or the baseline when the element is gone from it. */
public class MergedCoverableElement extends PlatformObject implements IMergedCoverableElement {

	private final ICoverableElement fSource;
	private final ICoverableElement fParent;
	private final CoverableElementDelta fDelta;
	private final List<ICoverableElement> fChildren = new ArrayList<ICoverableElement>();

	public MergedCoverableElement(ICoverableElement parent, ICoverableElement source, CoverableElementDelta delta) {
		fParent = parent;
		fSource = source;
		fDelta = delta;
	}

	/** The merged element for a source element, of the matching kind. */
	public static MergedCoverableElement create(ICoverableElement parent, ICoverableElement source, CoverableElementDelta delta) {
		switch (source.getElementType()) {
		case 0:
			return new MergedCoverablePackage(parent, source, delta);
		case 1:
			return new MergedCoverableType(parent, source, delta);
		case 2:
			return new MergedCoverableMethod(parent, source, delta);
		case 3:
			return new MergedCoverableUnit(parent, source, delta);
		default:
			return new MergedCoverableElement(parent, source, delta);
		}
	}

	public ICoverableElement getSource() {
		return fSource;
	}

	public void addChild(ICoverableElement child) {
		fChildren.add(child);
	}

	public IMergedCoverableElement[] getChildren() {
		return fChildren.toArray(new IMergedCoverableElement[0]);
	}

	/** The merged children of one kind. */
	@SuppressWarnings("unchecked")
	protected <T> T[] childrenOf(Class<T> kind) {
		List<T> result = new ArrayList<T>();
		for (ICoverableElement child : fChildren)
			if (kind.isInstance(child))
				result.add(kind.cast(child));
		return result.toArray((T[]) java.lang.reflect.Array.newInstance(kind, result.size()));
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
		return fDelta == null ? 0 : fDelta.getNodeStatus() == 3 ? fDelta.getBaselineValue(aggregate) : fDelta.getNewValue(aggregate);
	}

	public ICoverableElement getAncestor(int ancestorType) {
		ICoverableElement element = fParent;
		while (element != null && element.getElementType() != ancestorType)
			element = element.getParent();
		return element;
	}

	public int getElementType() {
		return fSource.getElementType();
	}

	public String getFormattedName() {
		return fSource.getFormattedName();
	}

	public String getId() {
		return fSource.getId();
	}

	public String getName() {
		return fSource.getName();
	}

	public ICoverableElement getParent() {
		return fParent;
	}

	public CoverageReport getReport() {
		return fParent == null ? null : fParent.getReport();
	}

	public boolean isEntryEqual(ICoverableElement element) {
		return element != null && element.getElementType() == getElementType() && String.valueOf(element.getName()).equals(getName());
	}
}
