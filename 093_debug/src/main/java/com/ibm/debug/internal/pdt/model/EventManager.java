/*
 * Empty package-private class with no members or behavior.
 */
package com.ibm.debug.internal.pdt.model;

class EventManager
{
	
}
