// Stand-in for the line-level coverage library's IReportElementVisitor (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report.model;

/** Walked over the report model by IReportElementInfo.accept. */
public interface IReportElementVisitor {

	void visit(IReportInfo reportInfo);

	void visit(IPackageInfo packageInfo);

	void visit(IUnitInfo unitInfo);

	void visit(ITypeInfo typeInfo);

	void visit(IMethodInfo methodInfo);

	/** Called after an element with children was visited, before its first child. */
	void beginChidrenVisit();

	/** Called after the last child of an element with children. */
	void endChildrenVisit();
}
