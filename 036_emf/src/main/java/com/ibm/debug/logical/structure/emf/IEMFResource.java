package com.ibm.debug.logical.structure.emf;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Enable access to resources in the Eclipse runtime.
 * <pre>
 *     The IEMFResource represents a java value org.eclipse.emf.ecore.impl.ResourceImpl
 * </pre>
 */
public interface IEMFResource {

    /**
     * Access the list of top elements in this resource, as an 
     * <code>EList&lt;EObject&gt;</code> value.
     * 
     * @param evaluationThread the thread used for evaluations.
     * @return the value of the contents feature of the Resource object.
     */
    public IJavaValue getContents(IJavaThread evaluationThread) throws DebugException;
    
    /**
     * Access the list of problems that prevented this resource from 
     * loading correctly as an <code>EList&lt;Diagnostic&gt;</code>.
     * 
     * @param evaluationThread the thread used for evaluations.
     * @return the value of the errors of the Resource object.
     */
    public IJavaValue getErrors(IJavaThread evaluationThread) throws DebugException;
    
    /**
     * Access the list of warnings that were issued while this resource 
     * loaded as an <code>EList&lt;Diagnostic&gt;</code>. 
     * 
     * @param evaluationThread the thread used for evaluations.
     * @return the value of the warnings of the Resource object.
     */
    public IJavaValue getWarnings(IJavaThread evaluationThread) throws DebugException;

    /**
     * Access the URI of this resource.
     * 
     * @param evaluationThread the thread used for evaluations.
     * @return the value of the URI of the Resource object.
     */
    public IJavaValue getURI(IJavaThread evaluationThread) throws DebugException;

    /**
     * Access whether this resource is loaded.
     * 
     * @param evaluationThread the thread used for evaluations.
     * @return the value telling if the Resource object is loaded.
     */
    public IJavaValue isLoaded(IJavaThread evaluationThread) throws DebugException;

    /**
     * Access whether the resource is modified.
     * 
     * @param evaluationThread the thread used for evaluations.
     * @return the value telling if the Resource object is modified.
     */
    public IJavaValue isModified(IJavaThread evaluationThread) throws DebugException;

    /**
     * Return whether the resource is recording or has recorded the modifications to
     * its content.
     * 
     * @param evaluationThread the thread used for evaluations.
     * @return the value telling if the Resource object tracks modification.
     */
    public IJavaValue isTrackingModification(IJavaThread evaluationThread) throws DebugException;
	
}
