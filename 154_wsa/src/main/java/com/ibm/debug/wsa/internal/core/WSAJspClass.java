/*
 * Base for the debugger class type generated from a JSP: subclasses map lines in the generated
 * class to JSP locations and back and supply URI and source names. JspLocation bundles the URI,
 * file name and line that a mapping yields.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaType;

public abstract class WSAJspClass
{

	IJavaClassType fClassType;
	
	protected WSAJspClass(IJavaClassType classType)
	{
		fClassType = classType;
	}

	public IJavaClassType getClassType()
	{
		return fClassType;
	}
	
	public String getClassName() throws DebugException
	{
		return ((IJavaType)fClassType).getName();
	}

	public static class JspLocation
	{
		String fURIName;
		String fFileName;
		int fLineNumber;
		public JspLocation(String uriName, String fileName, int lineNumber)
		{
			fURIName = uriName;
			fFileName = fileName;
			fLineNumber = lineNumber;
		}
		public String getURIName()
		{
			return fURIName;
		}
		public String getFileName()
		{
			return fFileName;
		}
		public int getLineNumber()
		{
			return fLineNumber;
		}
	}

	/**
	 * Given a line in the generated class, returns its JSP URI, file and line; WSAJspStackFrame
	 * uses Java lines when this gives null.
	 */
	public abstract JspLocation getJspLocation(int lineNumber);
	public abstract int getMappedLine(String fileName, int lineNumber);
	public abstract String getURIName();
	public abstract String getSourceName();

}
