// Stand-in for the line-level coverage library's RootComponentWrapper (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report.model;

import com.ibm.rational.llc.common.report.IComponent;
import com.ibm.rational.llc.common.report.model.IPackageInfo;
import com.ibm.rational.llc.common.report.model.IReportElementInfo;
import com.ibm.rational.llc.common.report.model.IReportElementVisitor;
import com.ibm.rational.llc.common.report.model.IReportInfo;

public class RootComponentWrapper implements IReportInfo {

	private final IComponent fRoot;
	private long fDate;
	private String[] fNames = new String[0];
	private IPackageInfo[] fPackages;

	public RootComponentWrapper(IComponent root) {
		fRoot = root;
	}

	public IComponent getRootComponent() {
		return fRoot;
	}

	/** The first run name, or "" when there is none. */
	public String getName() {
		return fNames.length > 0 ? fNames[0] : ""; //$NON-NLS-1$
	}

	public void setReportGenerationDate(long date) {
		fDate = date;
	}

	public long getReportGenerationDate() {
		return fDate;
	}

	public void setReportName(String[] names) {
		fNames = names == null ? new String[0] : names.clone();
	}

	public String[] getReportNames() {
		return fNames.clone();
	}

	public IReportElementInfo getParent() {
		return null;
	}

	public int getElementType() {
		return REPORT;
	}

	/** One package per child component of the root, made on the first call. */
	public synchronized IPackageInfo[] getPackages() {
		if (fPackages == null) {
			IComponent[] components = fRoot == null ? new IComponent[0] : fRoot.getComponents();
			fPackages = new IPackageInfo[components.length];
			for (int i = 0; i < components.length; i++) {
				fPackages[i] = new PackageComponentWrapper(this, components[i]);
			}
		}
		return fPackages.clone();
	}

	public void accept(IReportElementVisitor visitor) {
		visitor.visit(this);
		visitor.beginChidrenVisit();
		for (IPackageInfo pkg : getPackages()) {
			pkg.accept(visitor);
		}
		visitor.endChildrenVisit();
	}
}
