package com.ibm.debug.logical.structure.emf;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Enable access to EMFFeatureMap elements in the debug target.
 * <pre>
 *      The EMFFeatureMap represents a java value org.eclipse.emf.ecore.util.FeatureMap 
 * </pre>
 */
public interface IEMFFeatureMap {

    /**
     * Returns the size of the FeatureMap. 
     * @return the size of the FeatureMap. 
     * @throws DebugException 
     */
    public int getSize(IJavaThread evaluationThread) throws DebugException ;
 
    
    /**
     * Returns the feature from the id parameter. 
     * @return the feature. 
     * @throws DebugException 
     */
    public IEMFFeature getFeature(int id, IJavaThread evaluationThread) throws DebugException ;

    
    /**
     * Returns the Java value from the id parameter. 
     * @return the Java value. 
     * @throws DebugException 
     */
    public IJavaValue getValue(int id, IJavaThread evaluationThread) throws DebugException ;

    /**
     * Set the value to the FeatureMap from the id parameter. 
     * @throws DebugException 
     */
    public void setValue(int id, IJavaObject javaObject, IJavaThread evaluationThread) throws DebugException ;

}
