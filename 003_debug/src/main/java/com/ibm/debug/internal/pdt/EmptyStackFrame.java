/*
 * Stands in as the only frame of a thread that has no stack frames, built with null for the two
 * middle constructor arguments. It always reports itself as the top frame and shows a fixed
 * no-stack-information label, and it takes its location from the thread rather than from a frame.
 */
package com.ibm.debug.internal.pdt;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * A StackFrame representing no stack frames.
 * 
 */
public class EmptyStackFrame extends StackFrame
{

  public EmptyStackFrame(DebuggeeThread thread, DebugEngine debugEngine)
  {
    super(thread, null, null, debugEngine);
  }

  /**
   * Always true, so callers treat this frame's view file as separate from the thread's.
   */
  public boolean hasDifferentViewFileThanThread()
  {
    return true;
  }

  public Location getLocation(ViewInformation viewInfo)
  {
    if (getDebugTarget().isTerminated())
    {
      return null;
    }

    if (viewInfo == null)
    {
      return null;
    }
    
    // With no frame data of its own, the location comes from the thread for the requested view.
    return ((DebuggeeThread)getThread()).getLocation(viewInfo);
        
  }

  public String getLabel(boolean qualified)
  {
    return PICLMessages.picl_stack_frame_no_stack_info;
  }
  
  public IPropertyDescriptor[] getPropertyDescriptors() {
    return EMPTYPROPERTIES;
  }
  
  public boolean hasVariables() throws DebugException {
    return super.hasVariables();
  }
      
  public boolean isTopStackFrame() {
    return true;
  }

  public IVariable[] getVariables() throws DebugException {
    return super.getVariables();
  }

}
