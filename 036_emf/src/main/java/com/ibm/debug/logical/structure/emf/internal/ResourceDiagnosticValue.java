/*
 * Shows a resource diagnostic as a logical debug value with four fixed children, read in the order
 * column, line, location, message. Each getVariables call re-reads all four Java values through
 * the diagnostic on the evaluation thread. An existing FixedVariable is kept while the diagnostic
 * returns an equal Java value, so unchanged children carry their state across refreshes. A
 * CoreException replaces the whole child list with one ErrorVariable.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFResourceDiagnostic;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * A logical EMF value for a Resource.Diagnostic: column, line, location and message, in this
 * order.
 */
public class ResourceDiagnosticValue extends EMFValue
{
  /**
   * Resolved once in the constructor from the Java object; getVariables reads every child through
   * it.
   */
  private IEMFResourceDiagnostic fDiagnostic;
  private FixedVariable fColumn;
  private FixedVariable fLine;
  private FixedVariable fLocation;
  private FixedVariable fMessage;

  public ResourceDiagnosticValue(IDebugTarget debugTarget, IJavaObject javaValue, String featureValueString)
  {
    super(debugTarget, javaValue, featureValueString);

    fDiagnostic = EMFResourceDiagnostic.getEMFResourceDiagnostic(javaValue);
  }

  public synchronized IVariable[] getVariables() throws DebugException
  {
    IJavaValue javaValue;

    // As in ResourceValue, a child is rebuilt only when the diagnostic returns a different Java
    // value.
    try
    {
      IJavaThread evaluationThread = getEvaluationThread();

      javaValue = fDiagnostic.getColumn(evaluationThread);
      // The null test comes first, so the first call always builds the child. Later calls compare
      // Java values with equals and build a new FixedVariable only when the column value differs.
      if ((fColumn == null) || !fColumn.getJavaValue().equals(javaValue))
        fColumn = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.COLUMN_VARIABLE);
      javaValue = fDiagnostic.getLine(evaluationThread);
      if ((fLine == null) || !fLine.getJavaValue().equals(javaValue))
        fLine = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.LINE_VARIABLE);
      javaValue = fDiagnostic.getLocation(evaluationThread);
      if ((fLocation == null) || !fLocation.getJavaValue().equals(javaValue))
        fLocation = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.LOCATION_VARIABLE);
      javaValue = fDiagnostic.getMessage(evaluationThread);
      if ((fMessage == null) || !fMessage.getJavaValue().equals(javaValue))
        fMessage = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.MESSAGE_VARIABLE);
    }
    catch (CoreException e)
    {
      // Fields read before the failure have already been updated; the next successful call returns
      // them with the rest.
      EMFUtils.logError(e);
      return new IVariable[] { new ErrorVariable(getDebugTarget()) };
    }

    return new IVariable[] { fColumn, fLine, fLocation, fMessage };
  }

  public boolean hasVariables() throws DebugException
  {
    // True without any evaluation, since a diagnostic always has these four children; a failure
    // shows up as the error child from getVariables.
    return true;
  }
}
