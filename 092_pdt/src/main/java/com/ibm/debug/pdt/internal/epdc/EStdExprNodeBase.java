package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;

/**
 * Base for expression nodes. It holds the IDs, language and type index, which the subclass
 * constructor fills while decoding.
 */
public abstract class EStdExprNodeBase extends EPDC_Structures
{

  int _nodeID;                     // Node ID for this node
  /**
   * A parent ID of 0 marks a root node; isRootNode relies on this.
   */
  int _parentID = 0;               // Parent node ID for this node

  int _languageID;                 // Language ID defined for this node
  int _typeIndex;                  // Index Current representation of this nodes data

  public EStdExprNodeBase(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession engineSession)
  {
    super(byteBuffer, dis, engineSession);
  }

  public int getId()
  {
    return _nodeID;
  }

  public int getParentID()
  {
    return _parentID;
  }

  /**
   * Package-private, so only classes in this package can re-parent a node.
   */
  void setParentID(int pid)
  {
    _parentID = pid;

    return;
  }

  /**
   * @return Returns the languageID.
   */
  public int getLanguageID()
  {
    return _languageID;
  }

  /**
   * @return Returns the typeIndex.
   */
  public int getTypeIndex()
  {
    return _typeIndex;
  }

  public boolean isRootNode()
  {
    // A node counts as root exactly when its parent ID is 0.
    if (getParentID() == 0)
    {
      return true;
    }

    return false;
  }

  public abstract String getName();

  /**
   * @return The full language descriptor string that represents
   *                 this type for the variable
   */
  public abstract String getType();
  
	/**
	* @return the position of this node in its parent's list of children
	*/
  public abstract int getChildNum();
  public abstract boolean hasChildren();

  public abstract int getNumChildren();

  public abstract int getBaseIndex();

  public abstract boolean isReadOnly();
  
  /**
   * Can be used to determine if the current value
   * of the variable has changed.
   * @return TRUE or FALSE depending if the value
   * of the node has changed unlike the old value
   */
  public abstract boolean isValueChanged();
}
