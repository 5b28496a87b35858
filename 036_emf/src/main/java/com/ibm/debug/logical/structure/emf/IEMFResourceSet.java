package com.ibm.debug.logical.structure.emf;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Enable access to resourceSet in the Eclipse runtime.
 * <pre>
 *     The IEMFResourceSet represents a java value org.eclipse.emf.ecore.impl.ResourceSetImpl
 * </pre>
 */
public interface IEMFResourceSet {
	
    /**
     * Access the list of resources in this set, as an 
     * <code>EList&lt;Resource&gt;</code> value. 
     * 
     * @param evaluationThread the thread used for evaluations.
     * @return the value of the resources of the ResourceSet object.
     */
    public IJavaValue getResources(IJavaThread evaluationThread) throws DebugException;
    
    
    /**
     * Access loadOptions.
     * 
     * @param evaluationThread the thread used for evaluations.
     * @return the value of the load options of the ResourceSet object.
     */
    public IJavaValue getLoadOptions(IJavaThread evaluationThread) throws DebugException;
   	
}
