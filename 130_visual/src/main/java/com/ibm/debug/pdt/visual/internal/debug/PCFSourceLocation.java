/*
 * Value object for a source path and a line number; equality and hashing use both.
 */
package com.ibm.debug.pdt.visual.internal.debug;

import org.eclipse.core.runtime.IPath;

/**
 * Contains the full path and a line number of a source location.
 */
public class PCFSourceLocation 
{
	private IPath fSourcePath;
	private int fLineNumber;
	
	public PCFSourceLocation(IPath path, int lineNumber)
	{
		fSourcePath = path;
		fLineNumber = lineNumber;
	}
	
	public IPath getSourcePath()
	{
		return fSourcePath;
	}
	
	public int getLineNumber()
	{
		return fLineNumber;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof PCFSourceLocation)
		{
			PCFSourceLocation otherLocation= (PCFSourceLocation) obj;
			// Only an instance with a non-null path compares by value, using IPath.equals and the
			// line; with a null path, equals returns false.
			if (fSourcePath != null)
			{
				if (fSourcePath.equals(otherLocation.getSourcePath()) && fLineNumber == otherLocation.getLineNumber())
				{
					return true;
				}
			}
		}
		return false;
		
	}

	public int hashCode()
	{
		// Falls back to the identity hash when the path is null, which stays consistent with
		// equals.
		if (fSourcePath != null) 
		{
			return fSourcePath.hashCode() + fLineNumber;
		}
		return super.hashCode();
	}
}
