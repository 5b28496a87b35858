/*
 * Stands in as the only frame of a thread with no stack information. It reports itself as the top
 * frame, shows a fixed label, and builds its location from where the thread's EPDC thread stopped
 * in the requested view.
 */
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.epdc.EStdView;

/**
 * A StackFrame representing no stack frames: the only frame of a thread the engine gives no
 * stack information for.
 */
public class EmptyStackFrame extends StackFrame
{

  public EmptyStackFrame(DebuggeeThread thread, DebugEngine debugEngine)
  {
    super(thread, debugEngine);
  }

  public Location getLocation(ViewInformation viewInfo)
  {
    // A terminated target yields no location before the thread is queried.
    if (getDebugTarget() != null && getDebugTarget().isTerminated())
    {
      return null;
    }

    if (viewInfo == null)
    {
      return null;
    }

    DebuggeeThread thread = getDebuggeeThread();
    EStdView view = thread.getEpdcThread().getWhereStopped(viewInfo.getIndex());
    // Part ID 0 gets no location, the same as a missing stop view.
    if (view == null || view.getPartID() == 0)
    {
      return null;
    }
    return new Location(thread.getProcess(), view);
  }

  public String getLabel()
  {
    return PICLLabels.picl_stack_frame_no_stack_info;
  }

  public boolean isTopStackFrame() {
    return true;
  }

}
