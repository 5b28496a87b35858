// Stand-in for the z/OS analysis tools' control flow model (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.common.analysis.core;

/**
 * A node of a program control flow graph: a program, section, paragraph or procedure.
 */
public interface ICFNodeAdapter
{
	/** @return the key of the node in its graph (greater than 0) */
	public int getKey();

	/** @return the name of the node, e.g. a paragraph name */
	public String getTargetString();
}
