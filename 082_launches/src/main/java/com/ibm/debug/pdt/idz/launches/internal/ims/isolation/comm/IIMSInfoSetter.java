/*
 * Callback that stores one string value into an object of type T.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

public interface IIMSInfoSetter<T> {

	public abstract void setValue(T info, String value);
	
}
