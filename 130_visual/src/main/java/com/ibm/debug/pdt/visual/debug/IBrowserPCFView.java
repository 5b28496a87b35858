package com.ibm.debug.pdt.visual.debug;

/**
 * Contract of the JSON-PCF view that shows a program control flow diagram. ID is the view ID the
 * PL/I connector passes to client.visualize. Node IDs are strings of the form "node-id", not the
 * integer keys used by IPCFCallback. getNodeIDFromName assumes node names are unique, so with
 * duplicate names the result is only one of the matches. The property and colour methods only work
 * once a JSON-PCF view is open.
 */
public interface IBrowserPCFView {

	/** the ID of the associated plug-in view */
	public String ID = IVisualDebugConstants.PLUGIN_ID + ".views.DebugVisualizationView"; //$NON-NLS-1$

	/**
	 * Get a node name from a node ID.
	 * The input node ID is a string in format "node-id"
	 * 
	 * @param p_nodeID
	 * @return the node name
	 */
	public String getNodeNameFromID(String p_nodeID);
	
	/**
	 * Get a node ID from a node name
	 * This method works assuming node names are unique
	 * The output node ID is a string in format "node-id"
	 * 
	 * @param p_nodeName
	 * @param p_internalString
	 * @return the node ID
	 */
	public String getNodeIDFromName(String p_nodeName, String p_internalString);
	
	/**
	 * Get the value of a node property.
	 * This method can be invoked after opening a JSON-PCF view
	 * 
	 * @param p_nodeID
	 * @param p_propertyName
	 */
	public Object getNodePropertyFromID(String p_nodeID, String p_propertyName);
	
	/**
	 * Get the value of a node property.
	 * This method can be invoked after opening a JSON-PCF view
	 * 
	 * @param p_nodeKey
	 * @param p_propertyName
	 */
	public Object getNodePropertyFromKey(String p_nodeKey, String p_propertyName);
	
	/**
	 * Set (or remove) the background color of a node.
	 * This method can be invoked after opening a JSON-PCF view
	 * The accepted values for p_color are the standard RGB values in html format,
	 * like "#00ff99" or null.
	 * 
	 * @param p_nodeID - in the format "node-id"
	 * @param p_color - in html color format or null
	 */
	public int setNodeBackgroundColor(String p_nodeID, String p_color);
	
	/**
	 * Set (or remove) the background color of a node or a set of node.
	 * Line breaking is used to separate names specified by p_nodeNames.
	 * The accepted values for p_backgroundColor are 
	 * - "#888888" or "gray" or "green" ...
	 * Set the color to null to remove existing highlighted colors.
	 * 
	 * @param p_nodeNames - nodeName1\nnodeName2...
	 * @param p_linebreak
	 * @param p_backgroundColor
	 */
	public int setNodeListBackgroundColorByNames(String p_nodeNames, String p_linebreak, String p_backgroundColor);
	
	/**
	 * 
	 * @return the main program node ID
	 */
	public String getMainProgramNodeID();
	
	/**
	 * 
	 * @param p_nodeID - in the format "node-id"
	 * @param p_width
	 * @param p_height
	 */
	public void setNodeIcon(String p_nodeID, String p_width, String p_height);
	
	/**
	 * 
	 * @param p_nodeID - in the format "node-id"
	 * @param p_nodeType
	 */
	public void restoreNodeIcon(String p_nodeID, String p_nodeType);
	
    /**
     * Determine if the p_fromNode is the source and p_toNode is the target of a link 
     * and the link is the only link between the two nodes.
     *
     * @param p_fromNode -  the source node in the format "node-id"
     * @param p_toNode - the target node in the format "node-id"
     * @return true if there is only one link and p_fromNode is the source of the link and p_toNode is the target.
     */	
	public boolean isSourceTargetRelation(String p_fromNode, String p_toNode);
	
    /**
     * Return the sequence of connected nodes for the given node names. 
     *
     * @param p_nodeNames - the names of the nodes.
     * @return the array of nodes IDs in the format "node-id".
     */	
	public Object[] getConnectedPath(String[] p_nodeNames);
}
