/*
 * Wraps a JSP class from the debug target whose URI is read from a static string field in the
 * running VM, and maps its source lines one-to-one. createWSAOldJspClass reads that field through
 * getURIName and returns null when it cannot be read. The constructor keeps the URI and derives
 * from it the source name used by getJspLocation and getMappedLine.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaType;

public class WSAOldJspClass extends WSAJspClass
{
	protected static final String SOURCE_LOCATION = "_jspx_debug_jspSourceLocation";
	String fSourceName;
	String fURIName;


	protected WSAOldJspClass(IJavaClassType jspClass, String name)
	{
		super(jspClass);
		fURIName = name;
		fSourceName = fURIName;
		// Only one leading slash is removed, so "/dir/a.jsp" becomes "dir/a.jsp".
		if (fSourceName.startsWith("/"))
			fSourceName = fSourceName.substring(1);
	}

	public static WSAOldJspClass createWSAOldJspClass(IJavaClassType jspClass)
	{
		String name = getURIName(jspClass);
		if (name == null)
			return null;
		return new WSAOldJspClass(jspClass,name);
	}

	public JspLocation getJspLocation(int lineNumber) {
		return new JspLocation(fURIName,fSourceName,lineNumber);
	}
	/**
	 * Line numbers pass through unchanged only when srcName equals the slash-stripped source name;
	 * any other name gives -1.
	 */
	public int getMappedLine(String srcName,int lineNumber) {
		if (fSourceName.equals(srcName))
			return lineNumber;
		else
			return -1;
	}

	public String getURIName()
	{
		return fURIName;
	}
	public String getSourceName()
	{
		return fSourceName;
	}

	protected static String getURIName(IJavaClassType jspClass)
	{
		try
		{
			IVariable var = jspClass.getField(SOURCE_LOCATION);
			if (var == null)
			{
				WSAUtils.logText("Could not get source location variable for JSP class: " + ((IJavaType)jspClass).getName());
				return null;
			}
			IValue value = var.getValue();
			if (value == null)
			{
				WSAUtils.logText("Could not get source location value for JSP class: " + ((IJavaType)jspClass).getName());
				return null;
			}
			String loc = value.getValueString();
			// A whitespace-only value passes this check and trims to an empty string.
			if ((loc == null) || (loc.length() <= 0))
			{
				WSAUtils.logText("Could not get source location for JSP class: " + ((IJavaType)jspClass).getName());
				return null;
			}
			return loc.trim();
		}
		catch (DebugException e)
		{
			// The exception is logged and the method falls through to return null.
			WSAUtils.logError(e);
		}
		return null;
	}

}
