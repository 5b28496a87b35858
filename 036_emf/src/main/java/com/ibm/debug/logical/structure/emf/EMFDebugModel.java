package com.ibm.debug.logical.structure.emf;

import com.ibm.debug.logical.structure.emf.internal.EMFClass;
import com.ibm.debug.logical.structure.emf.internal.EMFFeature;
import com.ibm.debug.logical.structure.emf.internal.EMFFeatureMap;
import com.ibm.debug.logical.structure.emf.internal.EMFObject;
import com.ibm.debug.logical.structure.emf.internal.EMFValue;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * The entry point for the <i>EMF Debug Model</i>. Gives access to the
 * EMF elements of Java values in a debug target.
 */
public class EMFDebugModel {

    
    /**
     * Return an {@link IEMFClass}.
     * <pre>
     *       IEMFClass eClass = EMFDebugModel.getEMFClass(classObject, thread);  
     * </pre>
     * @param classObject the EClass object in the debug target.
     * @param evaluationThread the thread used for evaluations.
     * @return the EMFClass model element
     * @throws DebugException 
     */
    public static IEMFClass getEMFClass(IJavaObject classObject,
        IJavaThread evaluationThread) throws DebugException {
        // Each method in this class only forwards to the matching internal class. Any caching or
        // validation comes from that internal class, not from this facade.
        return EMFClass.getEMFClass(classObject, evaluationThread);
    }
   
   
    /**
     * Return an {@link IEMFFeature}.
     * <pre>
     *      IEMFFeature feature = EMFDebugModel.getEMFFeature(featureObject, thread);
     * </pre>
     * @param featureObject the EStructuralFeature object in the debug target.
     * @param evaluationThread the thread used for evaluations.
     * @return the EMFFeature model element
     * @throws DebugException 
     */
    public static IEMFFeature getEMFFeature(IJavaObject featureObject,
        IJavaThread evaluationThread) throws DebugException {
        return EMFFeature.getEMFFeature(featureObject, evaluationThread);
    }
    
       
    /**
     * Return an {@link IEMFObject}.
     * <pre>
     *      IEMFObject eObject = EMFDebugModel.getEMFObject(eObject, thread);
     * </pre>
     * @param eObject the EObject in the debug target.
     * @param evaluationThread the thread used for evaluations.
     * @return the EMFObject model element
     * @throws DebugException 
     */
    public static IEMFObject getEMFObject(IJavaObject eObject,
        IJavaThread evaluationThread) throws DebugException {
        return EMFObject.getEMFObject(eObject, evaluationThread);
    }

    
    /**
     * Return an {@link IEMFFeatureMap}.
     * <pre>
     *      IEMFFeatureMap featureMap = EMFDebugModel.getEMFFeatureMap(featureMapObject);
     * </pre>
     * @param featureMapObject the FeatureMap object in the debug target.
     * @return the EMFFeatureMap model element
     */
    public static IEMFFeatureMap getEMFFeatureMap(IJavaObject featureMapObject) {
        // Unlike the other factories, this one takes no evaluation thread and declares no
        // DebugException.
        return EMFFeatureMap.getEMFFeatureMap(featureMapObject);
    }
    
    
    /**
     * Return an {@link org.eclipse.debug.core.model.IValue}.
     * <pre>
     *      IValue value = EMFDebugModel.getEMFValue(javaValue, oldValue, null);
     * </pre>
     * @param javaValue the Java value in the debug target.
     * @param oldValue the previous value, or null.
     * @param featureValueString the string representation of the value, or null.
     * @return the EMFValue model element 
     */
    public static IValue getEMFValue(IJavaValue javaValue, IValue oldValue,
        String featureValueString) throws DebugException {
        // oldValue and featureValueString may be null, as the example above shows. Both are passed
        // through unchanged.
        return EMFValue.getEMFValue(javaValue, oldValue, featureValueString);
    }

}
