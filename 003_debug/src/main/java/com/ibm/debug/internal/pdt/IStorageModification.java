package com.ibm.debug.internal.pdt;

import org.eclipse.debug.core.DebugException;

/**
 * Write access to a storage element's bytes, in raw hexadecimal or translated symbolic form.
 * Callers should check the supports...Modification() flag, then the verify...Value() result,
 * before calling a setter. Setters may change the value so a change event can be fired later, but
 * must not fire debug model events themselves.
 */
public interface IStorageModification {


	/**
	 * Sets the raw value of the storage. The value may be modified
	 * so that a change event can be fired. This method should not
	 * fire any events to the debug model.
	 *
	 * @param expression a variable object in hexadecimal form
	 * @exception DebugException if the value cannot be set
	 */
	public void setRawStorageValue(String expression) throws DebugException;



	/**
	 * Sets the raw value of the storage as a symbolic string. The value may
	 * be modified so that a change event can be fired. This method should
	 * not fire any events to the debug model.
	 *
	 * @param expression a variable object in symbolic form
	 * @exception DebugException if the value cannot be set
	 */
	public void setTranslatedStorageValue(String expression) throws DebugException;







	/**
	 * Returns whether modification of the current value of the raw storage is supported.
	 *
	 * @return whether value modification is supported
	 */
	public boolean supportsRawStorageModification();

	/**
	 * Returns whether modification of the current value of the translated storage is supported.
	 *
	 * @return whether value modification is supported
	 */
	public boolean supportsTranslatedStorageModification();

	/**
	 * Tests the given expression in hexadecimal form to determine if its
	 * syntax is valid and if its value is compatible with the current
	 * raw form of this variable.
	 *
	 * @param expression a variable object in hexadecimal form
	 * @return whether its syntax is valid and its value is compatible
	 */
	public boolean verifyRawStorageValue(String expression);

	/**
	 * Tests the given expression in symbolic form to determine if its
	 * syntax is valid and if its value is compatible with the current
	 * translated storage value of this variable.
	 *
	 * @param expression a variable object in symbolic form
	 * @return whether its syntax is valid and its value is compatible
	 */
	public boolean verifyTranslatedStorageValue(String expression);
}
