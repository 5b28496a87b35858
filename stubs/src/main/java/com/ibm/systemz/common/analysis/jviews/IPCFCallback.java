// Stand-in for the z/OS analysis tools' program control flow callback (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.common.analysis.jviews;

/**
 * What the program control flow view calls back into: the driver that knows the graph.
 * Nodes are named by integer keys.
 */
public interface IPCFCallback
{
	/**
	 * Shows the flow that leaves the node (0: all nodes).
	 * @return whether the flow could be shown
	 */
	public boolean showFlowFrom(int key);

	/**
	 * Shows the flow that reaches the node.
	 * @return whether the flow could be shown
	 */
	public boolean showFlowTo(int key);

	/** Selects the node and reveals its source. */
	public void selectAndReveal(int key);
}
