// Stand-in for the line-level coverage library's IComponent (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

/** A node of the raw (not yet analysed) coverage tree: the root or a package. */
public interface IComponent {

	String getName();

	IComponent[] getComponents();

	ICoverageSrcFile[] getCoverageUnits();
}
