package com.ibm.debug.logical.structure.emf;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Enable access to EMFObject elements in the debug target.
 * <pre>
 *      The EMFObject represents an object id \\org.eclipse.emf.ecore.EObject
 * </pre>
 */
public interface IEMFObject {

    /**
     * Returns if the Feature is set in the Object. 
     * @return the boolean value.
     * @throws DebugException 
     */
    public boolean isSet(IEMFFeature feature, IJavaThread evaluationThread) throws DebugException ;

    /**
     * Returns the value of the EMFObject from the EMF Feature. 
     * @return the IJavaValue.
     * @throws DebugException 
     */
    public IJavaValue getFeatureValue(IEMFFeature feature, IJavaThread evaluationThread) throws DebugException ;

    /**
     * Set the value to the EMFObject from the EMF Feature. 
     * @throws DebugException 
     */
    public void setFeatureValue(IEMFFeature feature, String featureValueString, IJavaThread evaluationThread) throws DebugException ;

    /**
     * @return the EMF class. 
     */
    public IEMFClass getEMFClass() ;
}
