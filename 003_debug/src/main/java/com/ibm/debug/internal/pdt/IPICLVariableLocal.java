package com.ibm.debug.internal.pdt;

/**
 *
 * This interface is for local variables only. In model terms, these are children of an IStackFrame.
 *
 *
 * The PICL plugin provides this interface for local variables
 * that can provide additional information.
 *
 */
public interface IPICLVariableLocal {

	// no methods right now, but this is a place to add any that would be declared on any object that has a PICL variable as a parent.
}
