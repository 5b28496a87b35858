/*
 * Adapts SPD Java stack frames to the debugger's stack frame service, building labels, source
 * elements and source names from each frame's name, line number, routine and sub stack frame.
 * Every method casts its IStackFrame argument to SPDJavaStackFrame, so any other frame type causes
 * a ClassCastException. setCallStack ignores the call stack and frame it is given and only marks
 * the connection model as ready to update.
 */
package com.ibm.debug.spd.java.internal.core;

import com.ibm.debug.spd.internal.core.ConnectionModelInfo;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDSourceLocator;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.internal.services.IStackFrameService;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.osgi.util.NLS;

/**
 * Internal use.
 * 
 * Service for Java Stack Frame items
 * 
 */
public class JavaStackFrameService implements IStackFrameService
{
  @Override
  public void setCallStack(PSMDCallStack callStack, PSMDStackFrame stackFrame, ConnectionModelInfo connModelInfo)
  {
    SPDUtils.logText("JavaStackFrameService.setCallStack -- entry");
    connModelInfo.setUpdateReady(true);
  }

  @Override
  public boolean containsEvent(DebugEvent event, IDebugTarget debugTarget, IStackFrame stackFrame)
  {
    SPDUtils.logText("JavaStackFrameService.containsEvent -- entry");
    // A frame claims the event only when it has a sub stack frame and that sub frame's debug
    // target equals the given target, so a null sub frame gives false.
    IStackFrame subFrame = ((SPDJavaStackFrame)stackFrame).getSubStackFrame();
    if (subFrame != null && debugTarget.equals(subFrame.getDebugTarget()))
      return true;
    return false;
  }

  @Override
  public String getText(IStackFrame item)
  {
    SPDUtils.logText("JavaStackFrameService.getText -- entry");
    String[] args = new String[2];
    String name = ""; //$NON-NLS-1$
    int lineNum = 0;
    try
    {
      name = ((SPDJavaStackFrame)item).getName();
      lineNum = ((SPDJavaStackFrame)item).getLineNumber();
    }
    catch (DebugException e)
    {
      SPDUtils.logError(e);
    }
    args[0] = name;
    // The line number is passed as text, as the second bind argument after the name.
    args[1] = Integer.toString(lineNum);
    return NLS.bind(SPDMessages.SPD_label_provider_lineNum, args);
  }

  @Override
  public Object getSourceElement(IStackFrame stackFrame, SPDSourceLocator locator)
  {
    SPDUtils.logText("JavaStackFrameService.getSourceElement -- entry");
    SPDJavaStackFrame jsf = (SPDJavaStackFrame)stackFrame;
    PSMDRoutine routine = jsf.getRoutine();
    // Without a routine there is no source element to offer, so null is returned.
    if (routine != null)
    {
      return routine.getSourceFile(locator.getProject(), true);
    }
    return null;
  }

  public String getSourceName(IStackFrame object) throws CoreException
  {
    SPDUtils.logText("JavaStackFrameService.getSourceName -- entry");
    SPDJavaStackFrame javastackframe = (SPDJavaStackFrame)object;
    // The source name comes entirely from the sub stack frame.
    return javastackframe.getSubStackFrame().getSourceName();
  }

}
