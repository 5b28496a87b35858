/*
 * Declares the thread-level operations an implementation supplies for an SPDThread: terminating
 * and cleaning it up, updating it from connection model info or from call stack frames, resuming
 * threads, and setting up a launch configuration working copy for a named routine.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDStackFrame;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public interface ISPDThreadService {

	public void terminate(SPDThread thread) throws DebugException;

	public void update(ConnectionModelInfo modelInfo, int startDepth, SPDThread thread);

	/**
	 * Returns an int built from the given frame count and next session frame level; what the
	 * number means is left to the implementation.
	 */
	public int updateCallStackFrame(PSMDCallStack routineInfo, PSMDStackFrame frame, int nFrames, int nextSessionFrameLevel,
			SPDThread thread);

	public void cleanup(SPDThread thread);

	public void resumeThreads(SPDThread thread);

	public void processRoutineConfiguration(ILaunchConfigurationWorkingCopy fWorkingCopy, String routineName);

}
