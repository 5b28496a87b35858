/*
 * Shows a resource set as a logical debug value with two fixed children, its resources and then
 * its load options, both read through the set on the evaluation thread. Each child is rebuilt only
 * when the set returns a Java value that is not equal to the one it already wraps. Otherwise the
 * same FixedVariable is returned again.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFResourceSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * A logical EMF value for a ResourceSet: its resources and load options, in this order.
 */
public class ResourceSetValue extends EMFValue
{
  private IEMFResourceSet fResourceSet;
  private FixedVariable fResources;
  private FixedVariable fLoadOptions;

  public ResourceSetValue(IDebugTarget debugTarget, IJavaObject javaValue, String featureValueString)
  {
    super(debugTarget, javaValue, featureValueString);

    fResourceSet = EMFResourceSet.getEMFResourceSet(javaValue);
  }

  public synchronized IVariable[] getVariables() throws DebugException
  {
    IJavaValue javaValue;

    // As in ResourceValue, a child is rebuilt only when the set returns a different Java value.
    try
    {
      IJavaThread evaluationThread = getEvaluationThread();

      javaValue = fResourceSet.getResources(evaluationThread);
      // Null first, so the first call builds the child; afterwards an equal Java value keeps the
      // existing variable and its state.
      if ((fResources == null) || !fResources.getJavaValue().equals(javaValue))
        fResources = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.RESOURCES_VARIABLE);
      javaValue = fResourceSet.getLoadOptions(evaluationThread);
      if ((fLoadOptions == null) || !fLoadOptions.getJavaValue().equals(javaValue))
        fLoadOptions = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.LOAD_OPTIONS_VARIABLE);
    }
    catch (CoreException e)
    {
      EMFUtils.logError(e);
      // A failure on either read hides both children behind a single error entry.
      return new IVariable[] { new ErrorVariable(getDebugTarget()) };
    }

    return new IVariable[] { fResources, fLoadOptions };
  }

  public boolean hasVariables() throws DebugException
  {
    // Always true, because every resource set has these two children.
    return true;
  }
}
