/*
 * Holds a variable's name, numeric id and value, all fixed at construction, and takes the type
 * from the value.
 */
package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.XDIVariable;
import com.ibm.debug.xdi.client.values.XDIValue;

public class XDIVariableImpl implements XDIVariable {
  
  private final String m_varName;
  private final int m_uniqueID;
  private final XDIValue m_varValue;
  
  public XDIVariableImpl(String name, int uniqueID, XDIValue xdiValue) {
    m_varName = name;
    m_uniqueID = uniqueID;
    m_varValue = xdiValue;
  }
  
  /**
   * @see com.ibm.debug.xdi.client.XDIVariable#getName()
   */
  public String getName() {
    return m_varName;
  }
  
  /**
   * @see com.ibm.debug.xdi.client.XDIVariable#getType()
   */
  public String getType() {
    // A null value gives the type "Unknown" rather than an exception.
    if (m_varValue != null) {
      return m_varValue.getType();
    }
    return "Unknown";
  }
  
  /**
   * @see com.ibm.debug.xdi.client.XDIVariable#getValue()
   */
  public XDIValue getValue() {
    return m_varValue;
  }
  
  /**
   * @see com.ibm.debug.xdi.client.XDIVariable#hasValueChanged()
   */
  public boolean hasValueChanged() {
    // Always false, since no earlier value is kept to compare against.
    return false;
  }

  /**
   *  @see com.ibm.debug.xdi.client.XDIVariable#getUniqueId()
   */
  public int getUniqueId() {
    return m_uniqueID;
  }
  
}
