/*
 * Declares one method that supplies a details string from its implementer.
 */
package com.ibm.debug.internal.pdt;

public interface IValueDetail {
	public String getDetailsValue();
}
