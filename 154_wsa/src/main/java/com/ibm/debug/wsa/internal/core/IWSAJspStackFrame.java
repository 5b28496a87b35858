package com.ibm.debug.wsa.internal.core;

import org.eclipse.jdt.debug.core.IJavaClassType;

/**
 * A frame that runs JSP (or script) code: its source is the JSP page rather than the class
 * generated from it.
 */
public interface IWSAJspStackFrame extends IWSAStackFrame
{
	/**
	 * The Java class generated for the page, or null.
	 */
	public IJavaClassType getJavaClass();

	/**
	 * The name of the JSP source file.
	 */
	public String getSourceName();

	/**
	 * The URI the page was requested with, or null.
	 */
	public String getURIName();

	/**
	 * Whether the page was compiled by a version 4 server.
	 */
	public boolean isV4Jsp();

	/**
	 * The text shown for the frame in the Debug view.
	 */
	public String getLabel();
}
