/*
 * Holds a message string array, which is empty as declared.
 */
package com.ibm.debug.team.service.internal;

@SuppressWarnings("nls")
public class DebugServiceMessages {
	
	String[] MESSAGES = new String[] {};

}
