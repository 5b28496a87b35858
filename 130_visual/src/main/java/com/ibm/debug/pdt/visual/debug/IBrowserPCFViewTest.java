package com.ibm.debug.pdt.visual.debug;

/**
 * Read-only queries of the view state. getHighlightedNodes separates names with line feeds, but
 * getSelectedNodes separates IDs with commas, so the two results cannot be split the same way.
 */
public interface IBrowserPCFViewTest {
	/**
	 * Return the InputURL 
	 *
	 * @return the URL of the input Json diagram.
	 */	
	public String getInputURL();

	/**
	 * Return the local path of the input Json diagram. 
	 *
	 * @return the path as a string.
	 */	
	public String getJsonInputPath();
	
	/**
	 * Returns the background color of a node, as a String.
	 * 
	 * @param p_nodeID
	 * @return the background color in html format
	 */
	public String getNodeBackgroundColor(String p_nodeID);
	
	/**
	 * Returns the node names of the currently highlighted nodes.
	 * @return a string containing all the node names separated by \n (line feed characters). 
	 */
	public String getHighlightedNodes();

	/**
	 * Remove duplicates and return a list with the names of the highlighted nodes sorted.
	 * The same results can be obtained by invoking and processing getHighlightedNodes()
	 * @return a string containing all the node names separated by \n (line feed characters). 
	 */

	public String getHighlightedNodesSorted();
	
	/**
	 * Get the URL of the icon set for a node.
	 * The input parameter is a string in format "node-id"
	 * @param p_nodeID
	 * @param p_nodeType
	 */
	public String getNodeIcon(String p_nodeID, String p_nodeType);
	
    /**
     * Get the IDs of the currently selected nodes. These nodes can be more then one when the user
     * uses CTR-click to select nodes. 
     * @return a comma separated list of nodes
     */     
    public String getSelectedNodes();
}
