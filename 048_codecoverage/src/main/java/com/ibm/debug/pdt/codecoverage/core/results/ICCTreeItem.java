package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * ICCTreeItem interface
 * 
 *
 */
public interface ICCTreeItem extends ICCBase
{
   /** Get the parent (if any) */
   public ICCTreeItem getParent();
   
   /** Get whether this is the root or not */
   public boolean isRoot();
   
   /** Gets any children (if any) */
   public ICCTreeItem[] getChildren();
   
   /** Add a child to the item */
   public boolean addChild(ICCTreeItem child);
   
   /** Add children to the item */
   public void addChildren(ICCTreeItem[] children);
   
   /** Set the parent */
   public void setParent(ICCTreeItem parent);

   /** Get a specific child underneath this item */
   public ICCTreeItem getChild(String qualifiedName);

   /** Get the total number of children */
   public int getNumChildren();

   /** Get the fully qualified name */
   public String getQualifiedName();
   
   /** Refresh tree item */
   public void refresh();
   
   /** Get whether the the item supports UUID */
   public boolean supportsUUID();
   
   /** Set the UUID for the item */
   public void setUUID(String uuid);

   /** get the UUID for the item (if any) */
   public String getUUID();
   
   /** Get the unique ID (depending on UUID support */
   public String getUniqueID();
}
