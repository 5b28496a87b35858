package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A debug element that stands at a place in the source of the program, such as a stack frame.
 * The source lookup participant (PDTSourceLookupParticipant) finds the source of such elements.
 */
public interface IDebugLocationProvider
{
	/**
	 * @return the file of the place, or null when it has none
	 */
	public ViewFile getViewFile();

	/**
	 * @return the debug target the element belongs to
	 */
	public IDebugTarget getDebugTarget();
}
