// Stand-in for the line-level coverage library's ICoverableMethod (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

public interface ICoverableMethod extends ICoverableElement {

	/** The type that declares the method. */
	ICoverableType getType();
}
