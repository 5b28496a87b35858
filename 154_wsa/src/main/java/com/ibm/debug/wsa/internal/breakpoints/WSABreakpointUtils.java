/*
 * Builds a class-name pattern from a file path: the last segment without its extension, after a
 * fixed prefix, so "a/b/index.jsp" gives "org.apache.jsp._index".
 */
package com.ibm.debug.wsa.internal.breakpoints;

import org.eclipse.core.runtime.IPath;

public class WSABreakpointUtils
{
	public static String getClassFilePattern50X(IPath fileLocation)
	{
		StringBuffer className = new StringBuffer();
		String[] segments = fileLocation.removeFileExtension().segments();		
		
		className.append("org.apache.jsp._");
		className.append(segments[segments.length - 1]);
		return className.toString();
	}
}
