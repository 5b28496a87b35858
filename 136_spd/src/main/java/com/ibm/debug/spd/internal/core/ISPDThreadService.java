/*
 * Declares the debugger's thread operations, each taking the SPDThread it acts on: update from a
 * ConnectionModelInfo, update call-stack frames, resume, terminate and clean up, and fill a launch
 * configuration for a routine type.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public interface ISPDThreadService {

	void cleanup(SPDThread thread);

	void update(ConnectionModelInfo info, int options, SPDThread thread);

	int updateCallStackFrame(PSMDCallStack callstack, PSMDStackFrame top, int currentFrameId, int options, SPDThread thread);

	void terminate(SPDThread thread) throws DebugException;

	void resumeThreads(SPDThread thread);
	
	void processRoutineConfiguration(ILaunchConfigurationWorkingCopy workingCopy, String routineType);
	
}
