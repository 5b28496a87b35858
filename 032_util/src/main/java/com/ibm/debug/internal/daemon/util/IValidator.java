/*
 * Decides a string's final validity, given an earlier verdict on it.
 */
package com.ibm.debug.internal.daemon.util;

public interface IValidator {
	public boolean validate(String inputString, boolean isValid);
}
