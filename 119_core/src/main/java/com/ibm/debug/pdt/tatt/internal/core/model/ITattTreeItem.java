package com.ibm.debug.pdt.tatt.internal.core.model;

/**
 * Models items that have children
 */
public interface ITattTreeItem {

    /**
     * Get the children
     * @return the children and empty array if this item has no children
     */
    public ITattTreeItem[] getChildren();
    
    /**
     * Get the children that match the percentage threshold
     * @param threshold
     * @param above  true to get children above the threshold, false to get children below it
     * @return the children and empty array if this item has no children
     */
    public ITattTreeItem[] getChildren(int threshold, boolean above);
    
    /**
     * Get the number of children
     * @return the number of children and zero if this item has no children
     */
    public int getNumberOfChildren();
    
    /**
     * Get the number of children that match the percentage threshold
     * @param threshold
     * @param above true to get number of children above the threshold, false to get number below
     * 
     * @return int the number of children
     */
    public int getNumberOfChildren(int threshold, boolean above);
}
