package com.ibm.debug.wsa.extensions.java;

/**
 * The place an extension stack frame is executing. Two locations are the same
 * place when <code>equals</code> says so; the application server debug target
 * compares the locations of stack frame snapshots with it.
 */
public interface IExecutionLocation {

	public boolean equals(Object obj);
}
