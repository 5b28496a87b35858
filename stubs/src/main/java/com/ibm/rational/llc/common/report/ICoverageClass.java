// Stand-in for the line-level coverage library's ICoverageClass (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

/** Raw coverage of one class: its methods, their lines and the lines that were hit. */
public interface ICoverageClass {

	String getClassName();

	String getSourceFile();

	String[] getMethodNames();

	int[] getMethodLines(int method);

	boolean isLineHit(int line);
}
