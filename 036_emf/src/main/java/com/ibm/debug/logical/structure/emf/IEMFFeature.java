package com.ibm.debug.logical.structure.emf;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Enable access to EMFFeature elements in the debug target.
 * <pre>
 *      The EMFFeature represents a feature \\org.eclipse.emf.ecore.EClass eStructuralFeatures
 * </pre>
 */
public interface IEMFFeature {
    
    /**
     * This is a compile-time constant inherited by implementers. Referencing classes inline the
     * literal, so changing it requires recompiling them.
     */
    public final static String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved."; //$NON-NLS-1$

    /**
     * Returns the string representation of the EStructuralFeature Java value. 
     * @return the string representation of the Java value from the EStructuralFeature. 
     * @throws DebugException 
     */
    public String getFeatureValueString(IJavaValue javaValue, IJavaThread evaluationThread) throws DebugException ;
   
    
    /**
     * Returns an IJavaObject created from the string representation of the EStructuralFeature Java value. 
     * @return an Object created from the string representation of the Java value from the EStructuralFeature. 
     * @throws DebugException 
     */
    public IJavaObject createFeatureValueFromString(String featureValueString, IJavaThread evaluationThread) throws DebugException ;

    /**
     * Returns the default value for the feature. 
     * @return the default value. 
     * @throws DebugException 
     */
    public IJavaValue getDefaultValue(IJavaThread evaluationThread) throws DebugException;
    
    /**
     * Returns the name of the Java Value from the EStructuralFeature. 
     * @return the name of the Java value from the EStructuralFeature. 
     */
    String getName();

    /**
     * Returns the type of the Java Value from the EStructuralFeature. 
     * @return the type name of the Java value from the EStructuralFeature. 
     */
    String getTypeName();

    /**
     * @return if the '<em><b>changeable</b></em>' attribute is on.
     * @see org.eclipse.emf.ecore.EStructuralFeature
     */
    boolean isModifiable() ;
}
