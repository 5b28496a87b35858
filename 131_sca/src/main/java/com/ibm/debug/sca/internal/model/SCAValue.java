/*
 * Abstract base for SCA debug values that supplies empty defaults for every IValue query: no
 * reference type name, an empty value string, no child variables and an unallocated state.
 * Subclasses override only the queries they can answer, and the debug target given to the
 * constructor is passed on to SCADebugElement.
 */
package com.ibm.debug.sca.internal.model;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * Base value for an SCA data element.
 */
public abstract class SCAValue extends SCADebugElement implements IValue
{  
  /**
   * Shared zero-length array, so getVariables gives callers a non-null result without allocating a
   * new array on each call.
   */
  protected static final IVariable[] EMPTY_VARS = new IVariable[0];  
  
  protected static final String JAVA_CLASS_NAME = "className";  //$NON-NLS-1$  
  protected static final String EMPTY_STR = ""; //$NON-NLS-1$
  
  public SCAValue(IDebugTarget debugTarget) 
  {
    super(debugTarget);
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IValue#getReferenceTypeName()
   */
  public String getReferenceTypeName() throws DebugException
  {
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IValue#getValueString()
   */
  public String getValueString() throws DebugException
  {
    return EMPTY_STR;
  }

  /**
   * 
   * @see org.eclipse.debug.core.model.IValue#getVariables()
   */
  public IVariable[] getVariables() throws DebugException
  {
    return EMPTY_VARS;
  }

  /**
   * <p>
   * Always return false.
   * </p>
   * @see org.eclipse.debug.core.model.IValue#hasVariables()
   */
  public boolean hasVariables() throws DebugException
  {
    return false;
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IValue#isAllocated()
   */
  public boolean isAllocated() throws DebugException
  {
    return false;
  }
}
