package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.jdt.debug.core.IJavaObject;

/**
 * Holds the values the class evaluation reads from the debuggee: the list of all structural
 * features, its length and the class name. Any field it could not read keeps its default.
 */
public class EMFClassEvalResult {

	private IJavaObject fFeatureObject;

	private int fFeatureLength;

	private String fClassName;

	public EMFClassEvalResult() {
	}

	public IJavaObject getFeatureObject() {
		return fFeatureObject;
	}

	public void setFeatureObject(IJavaObject featureObject) {
		this.fFeatureObject = featureObject;
	}

	public int getFeatureLength() {
		return fFeatureLength;
	}

	public void setFeatureLength(int featureLength) {
		this.fFeatureLength = featureLength;
	}

	public String getClassName() {
		return fClassName;
	}

	public void setClassName(String className) {
		this.fClassName = className;
	}
}
