package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * An interface describing the methods that exist for objects that
 * participate in the hierarchy of Code Coverage data.  This interface
 * was established to support Tree-viewer UI components that require a
 * common interface for the participating items.
 */
public interface ICCTreeItem extends ICCBase
{
 /**
  * Retrieve the parent of this coverage item
  *
  * @return the parent item
  * If no parent definied, returns <code>null</code>.
  */
 public ICCTreeItem getParent();
 /**
  * Indicate if this item is the root of the hierarchy
  *
  * @return <code>true</code> if this is the root item
  * of the tree; otherwise, <code>false</code>
  */
 public boolean isRoot();

 /**
  * Retrieve all the child items.
  *
  * @return an array of children, otherwise an empty
  * array is retuned when no children exist.
  */
 public ICCTreeItem[] getChildren();

 /**
  * Adds a child to this item
  *
  * @param child New child to be added
  * @return <code>true</code> if the child was successfully
  * added, otherwise <code>false</code>
  */
 public boolean addChild( ICCTreeItem child );
 /**
  * Add children to this item.
  *
  * @param children New children to be added
  */
 public void addChildren(ICCTreeItem[] children);

 /**
  * Sets the parent for this <code>ICCTreeItem</code>
  *
  * @param parent The new parent
  */
 public void setParent(ICCTreeItem parent);

 /**
  * Get a child item for this element with a fully qualified name of
  * <code>qualifedName</code>
  *
  * @param qualifiedName Find the child in this element's hierachy,
  * via ist fully qualified name
  * @return the child if found, otherwise <code>null</code>
  */
 public ICCTreeItem getChild(String qualifiedName);
 /**
  * Returns the number of children associated with this item.
  * @return integer count
  */
 public int getNumChildren();

 /**
  * Returns the fully qualified name of this item.
  * @return the full name.
  */
 public String getQualifiedName();

 /**
  * Refreshes the sections of the hierarchy that are pertinent to this item,
  * for example - the down tree would contain the children, while the up
  * tree would contain any parents.
  */
 public void refresh();
}
