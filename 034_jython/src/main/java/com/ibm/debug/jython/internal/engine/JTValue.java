package com.ibm.debug.jython.internal.engine;

/**
 * A value reported by the Jython debugger (pdb): a string, an integer, a tuple, a class, a Java
 * class or a Java instance.
 */
public abstract class JTValue {
}
