/*
 * Debug variable that either wraps another IVariable or stands alone with a name and an integer
 * kind. When wrapped, the name and value are copied once at construction. The reference type name,
 * change state, modification support and value checks are forwarded to the wrapped variable on
 * each call. Without a wrapped variable those forwarded queries answer null or false.
 */
package com.ibm.debug.sca.internal.model;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

public class SCAVariable extends SCADebugElement implements IVariable
{
  private IVariable fSubVariable;
  private IValue fValue;

  private String fName;
  /**
   * Defaults to 0 when no type is given, which counts as neither a property nor a reference.
   */
  private int fType;
  /**
   * Null means no override, so supportsValueModification defers to the wrapped variable; a
   * non-null flag wins.
   */
  private Boolean fSupportsModification = null;
  
  public SCAVariable(IDebugTarget debugTarget)
  {
    super(debugTarget);
  }
  
  public SCAVariable(IDebugTarget debugTarget, String name) 
  {
    super(debugTarget);
    fName = name;
  }
  
  public SCAVariable(IDebugTarget debugTarget, String name, int type)
  {
    super(debugTarget);
    
    fName = name;
    fType = type;
  }
  
  /**
   * If either read throws DebugException, the exception is dropped and the name or value field
   * stays null.
   */
  public SCAVariable(IVariable subVariable)
  {
    super(subVariable.getDebugTarget());
    fSubVariable = subVariable;
    
    try
    {
      fName = fSubVariable.getName();
      fValue = fSubVariable.getValue();
    }
    catch (DebugException exc)
    {}
  }
  
  public SCAVariable(IVariable subVariable, int type)
  {
    this(subVariable);
    
    fType = type;
  }
  
  public IVariable getSubVariable()
  {    
    return fSubVariable;
  }
  
  public int getSCAVariableType()
  {
    return fType;
  }
  
  public boolean isProperty()
  {
    // type 1 marks a property
    if (fType == 1)
      return true;
    
    return false;
  }
  
  /**
   * @return <code>true</code> if the variable is of the reference type
   */
  public boolean isReference()
  {
    // type 2 marks a reference
    if (fType == 2)
      return true;
    
    return false;
  }
  
  public void setName(String name)
  {
    fName = name;
  }
  
  public String getName() throws DebugException 
  {
    return fName;
  }
  
  public String getReferenceTypeName() throws DebugException
  {
    return (fSubVariable != null) ? fSubVariable.getReferenceTypeName() : null;
  }
  
  public IValue getValue() throws DebugException 
  {
    return fValue;
  }
  
  public boolean hasValueChanged() throws DebugException
  {
    return (fSubVariable != null) ? fSubVariable.hasValueChanged() : false;
  }
  
  /**
   * Writes through to the wrapped variable only; fValue keeps the object read at construction, and
   * with no wrapped variable the call does nothing.
   */
  public void setValue(String value) throws DebugException 
  {
    if (fSubVariable != null)
      fSubVariable.setValue(value);
  }
  
  /**
   * Replaces only the locally held value; the wrapped variable is not touched.
   */
  public void setValue(IValue value) throws DebugException 
  {
    fValue = value;
  }
  
  public boolean supportsValueModification()
  {
    if (fSupportsModification != null)
      return fSupportsModification.booleanValue();
    
    return (fSubVariable != null) ? fSubVariable.supportsValueModification() : false;
  }
  
  protected void setSupportsValueModification(Boolean flag)
  {
    fSupportsModification = flag;
  }
  
  public boolean verifyValue(String expression) throws DebugException
  {
    return (fSubVariable != null) ? fSubVariable.verifyValue(expression) : false;
  }
  
  public boolean verifyValue(IValue value) throws DebugException
  {
    return (fSubVariable != null) ? fSubVariable.verifyValue(value) : false;
  }
}
