/*
 * Gives EMF variables in the debug platform a fixed name and a read-only IVariable contract: the
 * name passed at construction is returned unchanged, the setValue methods do nothing, and every
 * modify or verify check answers false. Subclasses get a Java thread for evaluation from
 * getEvaluationThread, and getAdapter lets callers retrieve this object as an EMFAbstractVariable.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaThread;

/**
 * This abstract class provides the common implementation for objects that
 * implement the IVariable interface for EMF objects.
 */
public abstract class EMFAbstractVariable extends EMFDebugElement implements IVariable
{
  private String fName;

  public EMFAbstractVariable(IDebugTarget debugTarget, String name)
  {
    super(debugTarget);
    fName = name;
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IVariable#getName()
   */
  public String getName() throws DebugException
  {
    return fName;
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IVariable#setValue(java.lang.String)
   */
  public void setValue(String expression) throws DebugException
  {
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IVariable#setValue(
   *      org.eclipse.debug.core.model.IValue)
   */
  public void setValue(IValue value) throws DebugException
  {
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IVariable#supportsValueModification()
   */
  public boolean supportsValueModification()
  {
    // Always false, in line with the empty setValue methods above.
    return false;
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IVariable#verifyValue(java.lang.String)
   */
  public boolean verifyValue(String expression) throws DebugException
  {
    return false;
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IVariable#verifyValue(
   *      org.eclipse.debug.core.model.IValue)
   */
  public boolean verifyValue(IValue value) throws DebugException
  {
    return false;
  }

  protected IJavaThread getEvaluationThread() throws CoreException
  {
    // The thread EMFUtils returns with no argument is preferred; only when it is null is a thread
    // sought from this variable's own debug target, and that second result is returned as is.
    IJavaThread thread = EMFUtils.getJavaThread();
    if( thread == null )
    {
      thread = EMFUtils.getJavaThread(getDebugTarget());
    }
    return thread;
  }

  @Override
  public Object getAdapter(Class adapter)
  {
    Class emfAbstractVariableClass = null;
    try
    {
      // The class is found by name at run time, and a lookup failure is rethrown as
      // NoClassDefFoundError because getAdapter cannot throw checked exceptions.
      emfAbstractVariableClass = Class.forName("com.ibm.debug.logical.structure.emf.internal.EMFAbstractVariable"); //$NON-NLS-1$
    }
    catch (ClassNotFoundException exception)
    {
      throw new NoClassDefFoundError(exception.getMessage());
    }

    // Identity test: only a request for exactly EMFAbstractVariable returns this; any other class,
    // including a subclass or interface, goes to the superclass.
    if( adapter == emfAbstractVariableClass )
    {
      return this;
    }

    return super.getAdapter(adapter);
  }
}
