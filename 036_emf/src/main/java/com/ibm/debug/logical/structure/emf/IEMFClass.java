package com.ibm.debug.logical.structure.emf;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaThread;

/**
 * Enable access to EMFClass elements in the debug target.
 * <pre>
 *      The Class represents an org.eclipse.emf.ecore.EClass 
 * </pre>
 */
public interface IEMFClass {
    
    /**
     * This is a compile-time constant that every implementing class inherits. Classes that
     * reference it have the literal inlined, so a change only takes effect once they are
     * recompiled.
     */
    public final static String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved."; //$NON-NLS-1$

    /**
     * Returns an array of features on the Class \org.eclipse.emf.ecore.EClass. 
     * @return an array of features. 
     * @throws DebugException 
     */
    public IEMFFeature[] getStructuralFeatures(IJavaThread evaluationThread) throws DebugException ;

    /**
     * Returns the length of features on the Class \org.eclipse.emf.ecore.EClass.
     * @return the length of features.
     */
    public int getStructuralFeaturesLength();
    
    /**
     * @return the java class name \org.eclipse.emf.ecore.EClass 
     */
    String getClassName();
}
