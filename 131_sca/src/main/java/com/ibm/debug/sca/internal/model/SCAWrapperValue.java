package com.ibm.debug.sca.internal.model;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * Base value for debug elements that wrap some other value object.
 */
public class SCAWrapperValue extends SCAValue
{
  /**
   * Must be non-null, because every IValue method below dereferences it.
   */
  protected IValue fSubValue;

  public SCAWrapperValue(IDebugTarget debugTarget, IValue subValue) 
  {
    super(debugTarget);
    
    fSubValue = subValue;
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IValue#getReferenceTypeName()
   */
  public String getReferenceTypeName() throws DebugException
  {
    // Unlike the base class, every query here forwards to the wrapped value.
    return fSubValue.getReferenceTypeName();
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IValue#getValueString()
   */
  public String getValueString() throws DebugException
  {
    return fSubValue.getValueString();
  }

  /**
   * <p>
   * Returns variables from the delegate.
   * </p>
   * @see org.eclipse.debug.core.model.IValue#getVariables()
   */
  public IVariable[] getVariables() throws DebugException
  {
    // The children are returned exactly as the wrapped value reports them.
    return fSubValue.getVariables();
  }

  /**
   * <p>
   * Returns whether the delegate has any variables.
   * </p>
   * @see org.eclipse.debug.core.model.IValue#hasVariables()
   */
  public boolean hasVariables() throws DebugException
  {
    return fSubValue.hasVariables();
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IValue#isAllocated()
   */
  public boolean isAllocated() throws DebugException
  {
    // Overrides the base class, which always reports false.
    return fSubValue.isAllocated();
  }
}
