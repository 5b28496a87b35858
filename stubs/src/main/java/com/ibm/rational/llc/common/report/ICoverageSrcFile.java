// Stand-in for the line-level coverage library's ICoverageSrcFile (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

public interface ICoverageSrcFile {

	String getName();

	ICoverageClass[] getClasses();
}
