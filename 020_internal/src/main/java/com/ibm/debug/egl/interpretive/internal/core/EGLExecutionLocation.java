/*
 * Holds a mutable pair of a source file and a line number as an execution location. Two locations
 * compare equal when they have the same line in the same file, or the same line where both files
 * are null.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.wsa.extensions.java.IExecutionLocation;

import org.eclipse.core.resources.IFile;

/**
 * A structured pair of (source file, lineNumber)
 */
public class EGLExecutionLocation implements IExecutionLocation {

	private int fLineNumber;

	private IFile fSourceFile;

	private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

	public EGLExecutionLocation(IFile source, int line) {
		fSourceFile = source;
		fLineNumber = line;
	}

	public boolean equals(Object obj) {
		if (obj instanceof EGLExecutionLocation) {
			EGLExecutionLocation other = (EGLExecutionLocation) obj;
			// The source files are equal handles, or both null.
			if (fLineNumber == other.getLineNumber()
					&& (fSourceFile == null ? other.getSourceFile() == null : fSourceFile.equals(other.getSourceFile())))
				return true;
		}
		return false;
	}

	public int hashCode() {
		return 31 * fLineNumber + (fSourceFile == null ? 0 : fSourceFile.hashCode());
	}

	public int getLineNumber() {
		return fLineNumber;
	}

	public IFile getSourceFile() {
		return fSourceFile;
	}

	/**
	 * Setters change equality and the hash, so mutating a location kept as a hash key loses it.
	 */
	public void setLineNumber(int line) {
		fLineNumber = line;
	}

	public void setSourceFile(IFile file) {
		fSourceFile = file;
	}
}
