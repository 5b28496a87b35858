package com.ibm.debug.xdi.client;

/**
 * The evaluation context of a stack frame: the current node list and the
 * position in it.
 */
public interface XDIContext
{
    /**
     * Returns the nodes of the current node list.
     * @param filter true to leave out nodes the debugger filters
     */
    public XDINode[] getNodeSet(boolean filter);

    /**
     * Returns the context position in the node list.
     * @param filter true to count in the filtered list
     */
    public int getCurrentPosition(boolean filter);
}
