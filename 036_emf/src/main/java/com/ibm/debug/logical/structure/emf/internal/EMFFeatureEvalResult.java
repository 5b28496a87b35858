/*
 * Plain holder that the feature-init evaluation fills and EMFFeature.initialize reads once. Any
 * field the evaluation could not fill stays null; for example, the factory stays null when the
 * classifier has no package object.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFFeatureEvalResult {
	
	private String fName;
	
	/**
	 * The classifier returned by getEType. EMFFeature later passes it as the EDataType argument of
	 * the factory's string conversions.
	 */
	private IJavaObject fFeatureClassifierObject;
	
	private String fTypeName;
	
	private IJavaObject fFactoryObject;
	
	private IJavaValue fDefaultValue;

	
	public EMFFeatureEvalResult() {
	}

	public String getName() {
		return fName;
	}

	public void setName(String name) {
		this.fName = name;
	}

	public IJavaObject getFeatureClassifierObject() {
		return fFeatureClassifierObject;
	}

	public void setFeatureClassifierObject(IJavaObject featureClassifierObject) {
		this.fFeatureClassifierObject = featureClassifierObject;
	}

	public String getTypeName() {
		return fTypeName;
	}

	public void setTypeName(String typeName) {
		this.fTypeName = typeName;
	}

	public IJavaObject getFactoryObject() {
		return fFactoryObject;
	}

	public void setFactoryObject(IJavaObject factoryObject) {
		this.fFactoryObject = factoryObject;
	}

	public IJavaValue getDefaultValue() {
		return fDefaultValue;
	}

	public void setDefaultValue(IJavaValue defaultValue) {
		this.fDefaultValue = defaultValue;
	}
}
