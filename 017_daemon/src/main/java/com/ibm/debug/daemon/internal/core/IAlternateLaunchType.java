/*
 * Implementers return their alternate launch type as a String.
 */
package com.ibm.debug.daemon.internal.core;

public interface IAlternateLaunchType {

	String getAlternateLaunchType();
}
