/*
 * Presents an EMF resource object as a logical value with seven child variables: contents, errors,
 * warnings, URI, loaded, modified and tracking modification. On each getVariables call, every
 * property is re-read through the IEMFResource wrapper on the evaluation thread. An existing
 * FixedVariable is kept when its Java value equals the new one, so its change-tracking state
 * survives refreshes. The method is synchronized so that concurrent refreshes do not interleave
 * updates to the cached child fields.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFResource;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

public class ResourceValue extends EMFValue
{
  /**
   * Wrapper obtained once from the Java object; it performs the property evaluations.
   */
  private IEMFResource fResource;
  /**
   * Cached children; each is null until the first getVariables call and is replaced only when its
   * Java value changes.
   */
  private FixedVariable fContents;
  private FixedVariable fErrors;
  private FixedVariable fWarnings;
  private FixedVariable fURI;
  private FixedVariable fIsLoaded;
  private FixedVariable fIsModified;
  private FixedVariable fIsTrackingModification;

  public ResourceValue(IDebugTarget debugTarget, IJavaObject javaValue, String featureValueString)
  {
    super(debugTarget, javaValue, featureValueString);
    
    fResource = EMFResource.getEMFResource(javaValue);
  }

  /* 
   * @see IValue#getVariables()
   */
  public synchronized IVariable[] getVariables() throws DebugException
  {
    IJavaValue javaValue;
    
    try
    {
      // One evaluation thread is fetched and shared by all seven property reads.
      IJavaThread evaluationThread = getEvaluationThread();
      
      javaValue = fResource.getContents(evaluationThread);
      // Reusing the same FixedVariable keeps its stored value string and change count; a new
      // instance would start with no baseline.
      if ((fContents == null) || !fContents.getJavaValue().equals(javaValue))
        fContents = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.CONTENTS_VARIABLE);
      javaValue = fResource.getErrors(evaluationThread);
      if ((fErrors == null) || !fErrors.getJavaValue().equals(javaValue))
        fErrors = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.ERRORS_VARIABLE);
      javaValue = fResource.getWarnings(evaluationThread);
      if ((fWarnings == null) || !fWarnings.getJavaValue().equals(javaValue))
        fWarnings = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.WARNINGS_VARIABLE);
      javaValue = fResource.getURI(evaluationThread);
      if ((fURI == null) || !fURI.getJavaValue().equals(javaValue))
        fURI = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.URI_VARIABLE);
      javaValue = fResource.isLoaded(evaluationThread);
      if ((fIsLoaded == null) || !fIsLoaded.getJavaValue().equals(javaValue))
        fIsLoaded = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.IS_LOADED_VARIABLE);
      javaValue = fResource.isModified(evaluationThread);
      if ((fIsModified == null) || !fIsModified.getJavaValue().equals(javaValue))
        fIsModified = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.IS_MODIFIED_VARIABLE);
      javaValue = fResource.isTrackingModification(evaluationThread);
      if ((fIsTrackingModification == null) || !fIsTrackingModification.getJavaValue().equals(javaValue))
        fIsTrackingModification = new FixedVariable(getDebugTarget(), javaValue, FixedVariable.IS_TRACKING_MODIFICATION_VARIABLE);
    }
    catch (CoreException e)
    {
      // A failure in any read replaces the whole list with a single ErrorVariable, although
      // children rebuilt before the failure stay rebuilt.
      EMFUtils.logError(e);
      
      return new IVariable[] { new ErrorVariable(getDebugTarget()) };
    }

    // Children are always returned in this fixed order.
    return new IVariable[] { fContents, fErrors, fWarnings, fURI,
                             fIsLoaded, fIsModified, fIsTrackingModification };
  }

  /* 
   * @see IValue#hasVariables()
   */
  public boolean hasVariables() throws DebugException
  {
    // A resource always has its seven children, so no evaluation is needed to answer this.
    return true;
  }

  /* 
   * @see IAdaptable#getAdapter(Class)
   */
  public Object getAdapter(Class adapter)
  {
    // Lets callers reach this specific ResourceValue through the adapter mechanism; other requests
    // go to EMFValue.
    if (adapter == ResourceValue.class)
      return this;

    return super.getAdapter(adapter);      
  }
}
