package com.ibm.debug.pdt.internal.core.sourcelocator;

import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * The result of a source lookup for a debug element (see PDTSourceLookupParticipant): the file
 * of the program the element is in and where its source was found. The source is either
 * supplied by the debug engine, or is a source element found by a source container (for
 * example a LocalFileStorage), or was not found.
 */
public class PDTLookupResult
{
	private final IDebugTarget fDebugTarget;
	private final ViewFile fViewFile;
	private final Object fLookupObject;
	private final Object fSourceElement;
	private final boolean fEngineSupplied;

	/**
	 * A result whose source is supplied by the debug engine.
	 *
	 * @param debugTarget the debug target of the element
	 * @param viewFile the file of the program, or null when the element cannot be debugged
	 * @param lookupObject the element that was looked up
	 */
	public PDTLookupResult(IDebugTarget debugTarget, ViewFile viewFile, Object lookupObject)
	{
		fDebugTarget = debugTarget;
		fViewFile = viewFile;
		fLookupObject = lookupObject;
		fSourceElement = null;
		fEngineSupplied = true;
	}

	/**
	 * A result whose source was found by a source container.
	 *
	 * @param debugTarget the debug target of the element
	 * @param viewFile the file of the program
	 * @param lookupObject the element that was looked up
	 * @param sourceElement the source found, or null when none was found
	 */
	public PDTLookupResult(IDebugTarget debugTarget, ViewFile viewFile, Object lookupObject, Object sourceElement)
	{
		fDebugTarget = debugTarget;
		fViewFile = viewFile;
		fLookupObject = lookupObject;
		fSourceElement = sourceElement;
		fEngineSupplied = false;
	}

	public IDebugTarget getDebugTarget()
	{
		return fDebugTarget;
	}

	public ViewFile getViewFile()
	{
		return fViewFile;
	}

	/**
	 * @return the element that was looked up, for example a stack frame
	 */
	public Object getLookupObject()
	{
		return fLookupObject;
	}

	/**
	 * @return the source found by a source container, or null
	 */
	public Object getSourceElement()
	{
		return fSourceElement;
	}

	/**
	 * @return whether the source is supplied by the debug engine
	 */
	public boolean isEngineSupplied()
	{
		return fEngineSupplied;
	}

	/**
	 * @return whether there is any source: supplied by the engine or found
	 */
	public boolean isSourceFound()
	{
		return fEngineSupplied || fSourceElement != null;
	}
}
