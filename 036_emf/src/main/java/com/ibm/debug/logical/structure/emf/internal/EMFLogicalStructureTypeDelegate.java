/*
 * Decides whether a debugger value is an EMF object, list, feature map, resource, resource set or
 * resource diagnostic, and builds its logical structure. The structure is an EMFValue kept in the
 * shared cache keyed by the remote object. Failures are logged and replaced by an error value, so
 * the debug view never receives an exception from here.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ILogicalStructureTypeDelegate;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaType;

public class EMFLogicalStructureTypeDelegate  implements ILogicalStructureTypeDelegate {

	/**
	 * A match on any one entry is enough; the order only affects how soon the loop stops.
	 */
	private static final String fEMFInterfaces[] = new String[] {
		"org.eclipse.emf.ecore.EObject", //$NON-NLS-1$
		"org.eclipse.emf.common.util.EList", //$NON-NLS-1$
		"org.eclipse.emf.ecore.util.FeatureMap", //$NON-NLS-1$
		"org.eclipse.emf.ecore.resource.Resource", //$NON-NLS-1$
		"org.eclipse.emf.ecore.resource.ResourceSet", //$NON-NLS-1$
		"org.eclipse.emf.ecore.resource.Resource.Diagnostic", //$NON-NLS-1$
	};



	public boolean providesLogicalStructure(IValue value) {
		IJavaType javaType = EMFUtils.getJavaType(value);
		//Check for Interfaces
		for (int i=0; i < fEMFInterfaces.length; i++) {
			if(EMFUtils.implementsInterface(value, javaType, fEMFInterfaces[i]) != null) {
				return true;
			}
		}
		return false;
	}

	public IValue getLogicalStructure(IValue value) throws CoreException {
		try {
			IJavaObject javaObject = value.getAdapter(IJavaObject.class);
			if (javaObject == null) {
				EMFUtils.abort(EMFMessages.emf_logical_structure_type_delegate_value_not_java_object);
			}
			
			// The previous wrapper is handed to getEMFValue so it can be reused. Only when a
			// different instance comes back is the cache entry replaced.
			EMFValue oldValue = getEMFCache().getValue(javaObject);
			EMFValue newValue = EMFValue.getEMFValue(javaObject, oldValue, null);
			if (newValue == null) {
				EMFUtils.abort(EMFMessages.emf_logical_structure_type_delegate_create_emf_value_failed);
			}
			
			if (newValue != oldValue) {
				getEMFCache().putValue(javaObject, newValue);
			}
			
			return newValue;
		}
		catch (CoreException e) {
			EMFUtils.logError(e);
			// The error value is bound to the original value's debug target, so it appears in the
			// same session.
			return new TopLevelErrorValue(value.getDebugTarget());
		}
	}
    
    protected EMFCache getEMFCache() {
    	return EMFCache.getInstance();
    }
}
