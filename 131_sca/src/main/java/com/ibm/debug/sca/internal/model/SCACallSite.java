package com.ibm.debug.sca.internal.model;

/**
 * A class used to hold the information necessary to determine if two methods can be treated 
 * as equal (for SCA Debugging, that is if two methods are really the same method call)
 *
 */
public class SCACallSite {

	private String fClassName = null;
	private String fMethodName = null;
	private String fMethodSignature = null;
	
	public SCACallSite(String className, String methodName, String methodSignature) {
		fClassName = className;
		fMethodName = methodName;
		fMethodSignature = methodSignature;
	}

	public String getClassName() {
		return fClassName;
	}

	public String getMethodName() {
		return fMethodName;
	}

	public String getMethodSignature() {
		return fMethodSignature;
	}

	public boolean equals(Object obj) {
		if (obj instanceof SCACallSite) {
			SCACallSite otherCallSite = (SCACallSite)obj;
			if (stringEquals(fClassName, otherCallSite.getClassName()) &&
				stringEquals(fMethodName, otherCallSite.getMethodName()) &&
				stringEquals(fMethodSignature, otherCallSite.getMethodSignature()))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Summing keeps equal objects hashing alike, with null fields adding 0. Fields are not told
	 * apart, so swapping class and method name gives the same hash.
	 */
	public int hashCode() {
		int sum = 0;
		if (fClassName != null)
			sum += fClassName.hashCode();
		if (fMethodName != null)
			sum += fMethodName.hashCode();
		if (fMethodSignature != null)
			sum += fMethodSignature.hashCode();
		return sum;
	}
	
	/**
	 * Two nulls match, and a null never matches a non-null value.
	 */
	private static boolean stringEquals(String value1, String value2) {
		if (value1 != null)
			return value1.equals(value2);
		else if (value2 == null)
			return true;
		else
			return false;
	}
}
