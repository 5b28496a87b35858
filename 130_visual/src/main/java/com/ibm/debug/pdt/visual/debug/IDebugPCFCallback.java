package com.ibm.debug.pdt.visual.debug;

import com.ibm.systemz.common.analysis.jviews.IPCFCallback2;

/**
 * Interface to be implemented by each subclass of ProgramControlFlow 
 * used to support the Visual Debug function.
 * Acts as a hook for ProgramControlFlow to call into the debug function.
 * Its methods have been separated from those of IPCFCallback because
 * they are all designed for integration with the Visual Debug function.
 */
public interface IDebugPCFCallback extends IPCFCallback2{

	/**
	 * Displays flow from all sources to a node.  Uses the node name to find the key.
	 * In the case of a duplicate node name, always selects the first matching node.
	 * 
	 * @param nodeName - the name of the destination node
	 * @return True if showFlow was able to compute graph and node was found, false otherwise
	 */
	public boolean showFlowFromAllTo(String nodeName);

	/**
	 * Opens an empty visual flow model
	 * 
	 */
	public void openEmptyView();
}
