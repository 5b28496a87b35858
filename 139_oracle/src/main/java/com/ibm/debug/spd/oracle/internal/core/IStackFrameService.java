/*
 * Declares the stack frame operations an implementation supplies: loading a call stack with its
 * initial frame and model info, testing whether a debug event concerns a given target and frame,
 * and giving a frame's label, source element and source name.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDStackFrame;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;

public interface IStackFrameService {

	public void setCallStack(PSMDCallStack callstack, PSMDStackFrame initialstack, ConnectionModelInfo modelInfo);
	
	public boolean containsEvent(DebugEvent event, IDebugTarget target, IStackFrame frame);
	
	public String getText(IStackFrame frame);
	
	public Object getSourceElement(IStackFrame frame, SPDSourceLocator sourceLocator);
	
	public String getSourceName(IStackFrame frame) throws CoreException;
	
}
