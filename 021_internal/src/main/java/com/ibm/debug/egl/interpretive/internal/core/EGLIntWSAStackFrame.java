/*
 * Wraps an engine stack frame for the Java-element debug model. The frame's execution location is
 * built lazily from the engine frame's source file and line number and cached. Each call to
 * initialize discards the cache, so the next request reads the engine again.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.wsa.extensions.java.IExecutionLocation;
import com.ibm.debug.wsa.extensions.java.IJavaElementStackFrame;
import com.ibm.etools.egl.debug.interpretive.EGLEngineStackFrame;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * EGLIntWSAStackFrame is the WSA-specific extension of the EGL interpretive
 * stack frame.
 *
 */
public class EGLIntWSAStackFrame extends EGLIntStackFrame implements IJavaElementStackFrame
{
	EGLExecutionLocation fExecutionLocation;
	
	public EGLIntWSAStackFrame(EGLIntThread parent, EGLEngineStackFrame engineFrame,
					 IDebugTarget debugTarget)
	{
		super(parent, engineFrame, debugTarget);
	}
	
	protected void initialize(EGLEngineStackFrame engineFrame)
	{
		super.initialize(engineFrame);
		// Dropping the cached location here makes getExecutionLocation rebuild it from the new
		// engine frame instead of reporting the previous frame's line.
		fExecutionLocation = null;
	}
	
	
	// IJavaElementStackFrame methods
	public IExecutionLocation getExecutionLocation() throws CoreException
	{
		// Built on first request and reused after that, until initialize runs again.
		if (fExecutionLocation == null)
		{
			int line = fEngineStackFrame.getLineNumber();
			IPath path = fEngineStackFrame.getSourceFile();
			fExecutionLocation = new EGLExecutionLocation(path, line);
		}
			
		return fExecutionLocation;
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapter)
	{
		// Callers asking for the Java-element frame view get this frame itself.
		if (adapter == IJavaElementStackFrame.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * @see EGLIntWSADebugTarget#getModelIdentifier()
	 */
	public String getModelIdentifier()
	{
		return IEGLIntWSADebugConstants.EGL_WSA_MODEL_IDENTIFIER;
	}
}
