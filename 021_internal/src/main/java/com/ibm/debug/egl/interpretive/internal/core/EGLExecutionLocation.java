/*
 * Pairs a source path with a line number as the IExecutionLocation that EGLIntWSAStackFrame
 * reports. equals compares both fields and treats two null paths as equal, and hashCode mixes the
 * same two fields. A location should therefore not be changed through its setters while it is
 * stored in a hash-based collection.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.wsa.extensions.java.IExecutionLocation;

import org.eclipse.core.runtime.IPath;

public class EGLExecutionLocation implements IExecutionLocation
{
	private int fLineNumber;
	private IPath fSourcePath;

	public EGLExecutionLocation(IPath source, int line)
	{
		fSourcePath = source;
		fLineNumber = line;
	}


	public boolean equals(Object obj)
	{
		// Equal when both line number and source path match
		if (obj instanceof EGLExecutionLocation) 
		{
			EGLExecutionLocation other = (EGLExecutionLocation)obj;
			if (fLineNumber  == other.getLineNumber()) 
			{
				if (fSourcePath == null) {
					if (other.getSourcePath() == null)
						return true;
					else
						return false;
				}
				return fSourcePath.equals(other.getSourcePath());
			}
		}
		return false;
	}

	public int hashCode()
	{
		return 31 * fLineNumber + (fSourcePath == null ? 0 : fSourcePath.hashCode());
	}

	public int getLineNumber()
	{
		return fLineNumber;
	}

	public IPath getSourcePath()
	{
		return fSourcePath;
	}

	public void setLineNumber(int line) {
		fLineNumber = line;
	}

	public void setSourceFile(IPath path) {
	
		fSourcePath = path;
	}

}
