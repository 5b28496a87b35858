/*
 * Declares a single method that returns a value's detail text as a string.
 */
package com.ibm.debug.pdt.internal.core;

public interface IValueDetail {
	public String getDetailsValue();
}
