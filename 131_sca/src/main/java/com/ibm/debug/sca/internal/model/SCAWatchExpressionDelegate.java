/*
 * Finds the WSA stack frame behind a watch expression context so the inherited WSA evaluation can
 * run against SCA frames.
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.wsa.internal.core.IWSAStackFrame;
import com.ibm.debug.wsa.internal.core.WSAWatchExpressionDelegate;

import org.eclipse.debug.core.model.IDebugElement;

public class SCAWatchExpressionDelegate extends WSAWatchExpressionDelegate
{
  public IWSAStackFrame getStackFrame(IDebugElement context)
  {    
    IWSAStackFrame wsaStackFrame = null;
    
    if (context == null)
      return null;
    
    SCADebugElement scaDebugElement = context.getAdapter(SCADebugElement.class);
    
    if (scaDebugElement == null)
      return null;
    
    // Only an SCAStackFrame yields a frame; a null context, one that does not adapt, or any other
    // SCA element gives null. The frame's own WSA frame is preferred over the wrapped one.
    if (scaDebugElement instanceof SCAStackFrame)
    {
      wsaStackFrame = ((SCAStackFrame)scaDebugElement).getWSAStackFrame();
      
      if (wsaStackFrame == null)
      {
        // Fall back to the wrapped stack frame if it is itself a WSA stack frame
        if (((SCAStackFrame)scaDebugElement).getSubStackFrame() instanceof IWSAStackFrame)
          wsaStackFrame = (IWSAStackFrame) ((SCAStackFrame)scaDebugElement).getSubStackFrame();
      }
    }
    
    return wsaStackFrame;
  }
}
