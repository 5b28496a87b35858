/*
 * Declares stack frame operations for the debug model. ConnectionModelInfo.setCallStack calls
 * setCallStack with the top frame on an enter event and with the first listed frame on an exit
 * event.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;

public interface IStackFrameService {

	void setCallStack(PSMDCallStack callstack, PSMDStackFrame stackFrame, ConnectionModelInfo info);

	boolean containsEvent(DebugEvent event, IDebugTarget target, IStackFrame frame);

	String getText(IStackFrame frame);

	Object getSourceElement(IStackFrame frame, SPDSourceLocator locator);

	String getSourceName(IStackFrame frame) throws CoreException;

}
