package com.ibm.debug.pdt.internal.core;

import org.eclipse.debug.core.model.DebugElement;

/**
 * Standard interface used by clients to supply a customized name of a DebugElement, such as a thread.
 */
public interface IPDTLabelProvider
{	
	/**
	 * Returns the label to display for a debug element.
	 * 
	 * @param debugElement debug element
	 * @param defaultText default text for the element
	 * @return The text to be displayed or defaultText
	 */
	public abstract String getLabel(DebugElement debugElement, String defaultText);
}
