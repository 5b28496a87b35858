package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.core.ConnectionModelInfo;
import com.ibm.debug.spd.internal.core.SPDSourceLocator;
import com.ibm.debug.spd.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;

/**
 * Handles stack frames for one language: call stack updates, event matching, labels and source
 * lookup. The getters return null when a frame is not applicable, so callers must expect null from
 * any of them.
 */
public interface IStackFrameService
{

  public void setCallStack(PSMDCallStack callStack, PSMDStackFrame stackFrame, ConnectionModelInfo connectionModelInfo);

  public boolean containsEvent(DebugEvent event, IDebugTarget target, IStackFrame frame);

  /**
   * Gets the file name text of the stack frame. null should be returned
   * if file name text not applicable.
   *
   * @param stackframe
   * @return the file name text, or null
   */
  public String getText(IStackFrame stackframe);

  /**
   * Gets the source code element of the stack frame. null should be returned
   * if source element not applicable.
   *
   * @param stackframe
   * @param locator
   * @return the source code element object, or null
   */
  public Object getSourceElement(IStackFrame stackframe, SPDSourceLocator locator);

  /**
   * Gets the source name of the stack frame. null should be returned
   * if source name not applicable.
   *
   * @param stackframe
   * @return the source name, or null
   */
  public String getSourceName(IStackFrame stackframe) throws CoreException;
}
