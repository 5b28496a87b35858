/*
 * Per-language thread contract, contributed through the debugThreadService extension point and
 * keyed by language in SPDThreadServiceExtensionManager. Each method receives the SPDThread it
 * acts on instead of holding one, so a single implementation can serve many threads. Only
 * terminate declares a checked DebugException.
 */
package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.core.ConnectionModelInfo;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public interface ISPDThreadService
{

  public void terminate(SPDThread thread) throws DebugException;
  public void update(ConnectionModelInfo modelInfo, int threadID, SPDThread spdThread);

  /**
   * Updates the callstack and stack frame.
   */
  public int updateCallStackFrame(PSMDCallStack callstack, PSMDStackFrame stackframe, int cursorLine, int exceptionID, SPDThread spdThread);
  public void cleanup(SPDThread spdThread);
  public void resumeThreads(SPDThread spdThread);
  public void processRoutineConfiguration(ILaunchConfigurationWorkingCopy configuration, String routineName);

}
