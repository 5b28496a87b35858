// Stand-in for the line-level coverage library's PackageComponentWrapper (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report.model;

import com.ibm.rational.llc.common.report.IComponent;
import com.ibm.rational.llc.common.report.ICoverageSrcFile;
import com.ibm.rational.llc.common.report.model.IPackageInfo;
import com.ibm.rational.llc.common.report.model.IReportElementInfo;
import com.ibm.rational.llc.common.report.model.IReportElementVisitor;

/** A package of the raw coverage tree; its children are its source files. */
public class PackageComponentWrapper implements IPackageInfo {

	private final IReportElementInfo fParent;
	private final IComponent fComponent;
	private CoverageUnitWrapper[] fUnits;

	public PackageComponentWrapper(IReportElementInfo parent, IComponent component) {
		fParent = parent;
		fComponent = component;
	}

	public String getName() {
		return fComponent.getName();
	}

	public IReportElementInfo getParent() {
		return fParent;
	}

	public int getElementType() {
		return PACKAGE;
	}

	/** The source files of the package. */
	public synchronized CoverageUnitWrapper[] getUnits() {
		if (fUnits == null) {
			ICoverageSrcFile[] files = fComponent.getCoverageUnits();
			fUnits = new CoverageUnitWrapper[files.length];
			for (int i = 0; i < files.length; i++) {
				fUnits[i] = new CoverageUnitWrapper(this, files[i]);
			}
		}
		return fUnits;
	}

	public void accept(IReportElementVisitor visitor) {
		visitor.visit(this);
		visitor.beginChidrenVisit();
		for (CoverageUnitWrapper unit : getUnits()) {
			unit.accept(visitor);
		}
		visitor.endChildrenVisit();
	}
}
