package com.ibm.debug.wsa.internal.core;

/**
 * A JSP source element found for a stack frame, handed to the model presentation so the JSP
 * page is opened in a JSP (structured text) editor rather than in the editor the source element
 * itself would get.
 */
public class JSPSourcePresentationElement
{
	protected Object fSourceElement;

	public JSPSourcePresentationElement(Object sourceElement)
	{
		fSourceElement = sourceElement;
	}

	/**
	 * The source element (for example the IFile of the JSP page).
	 */
	public Object getSourceElement()
	{
		return fSourceElement;
	}
}
