// Stand-in for the coverage report library's AllClassesIterator (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.report.birt.generators;

import com.ibm.rational.llc.common.report.model.IMethodInfo;
import com.ibm.rational.llc.common.report.model.IPackageInfo;
import com.ibm.rational.llc.common.report.model.IReportElementVisitor;
import com.ibm.rational.llc.common.report.model.IReportInfo;
import com.ibm.rational.llc.common.report.model.ITypeInfo;
import com.ibm.rational.llc.common.report.model.IUnitInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates over the classes (types) of the given packages, package by package, for the report
 * design that lists all files.
 */
public class AllClassesIterator implements Iterator<ITypeInfo> {

	private final List<ITypeInfo> fTypes = new ArrayList<ITypeInfo>();
	private int fNext = 0;

	public AllClassesIterator(IPackageInfo[] packages) {
		IReportElementVisitor collector = new IReportElementVisitor() {
			public void visit(IReportInfo reportInfo) {
			}

			public void visit(IPackageInfo packageInfo) {
			}

			public void visit(IUnitInfo unitInfo) {
			}

			public void visit(ITypeInfo typeInfo) {
				fTypes.add(typeInfo);
			}

			public void visit(IMethodInfo methodInfo) {
			}

			public void beginChidrenVisit() {
			}

			public void endChildrenVisit() {
			}
		};
		for (IPackageInfo pkg : packages) {
			pkg.accept(collector);
		}
	}

	public boolean hasNext() {
		return fNext < fTypes.size();
	}

	public ITypeInfo next() {
		if (!hasNext())
			throw new NoSuchElementException();
		return fTypes.get(fNext++);
	}
}
