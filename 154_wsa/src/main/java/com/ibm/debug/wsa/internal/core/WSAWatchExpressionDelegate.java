/*
 * Evaluates watch expressions by handing them to another debug model's delegate. The context is
 * resolved to a stack frame, the top frame of a thread or the frame itself, and the delegate
 * registered for its sub stack frame's model evaluates against that sub frame. If that model has
 * no delegate, the Java stack frame adapter's model is tried instead. When no frame, adapter or
 * delegate is found, nothing is evaluated and the listener is never called.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IExpressionManager;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IWatchExpressionDelegate;
import org.eclipse.debug.core.model.IWatchExpressionListener;
import org.eclipse.jdt.debug.core.IJavaStackFrame;

public class WSAWatchExpressionDelegate implements IWatchExpressionDelegate
{
  @Override
  public void evaluateExpression(String expression, IDebugElement context, IWatchExpressionListener listener)
  {
// first, try to find a watchExpressionDelegate for the sub stack frame's model
	 final IWSAStackFrame wsaStackFrame = getStackFrame(context);

	 if ( wsaStackFrame == null )
		 return;

    String modelIdentifier = wsaStackFrame.getSubStackFrame().getModelIdentifier();

    IExpressionManager exprManager = DebugPlugin.getDefault().getExpressionManager();
    IWatchExpressionDelegate delegate = exprManager.newWatchExpressionDelegate(modelIdentifier);
    IDebugElement delegateContext = null;

    // The context must match the delegate's model, so each branch sets the context with the
    // delegate it picks.
    if(delegate == null)
    {
// if it fails, try to find a Java delegate if the stack frame is a (or is an adapter for) Java stack frame
       IJavaStackFrame javaStackFrame = wsaStackFrame.getAdapter(IJavaStackFrame.class);

       if(javaStackFrame==null)
        return;

       modelIdentifier = javaStackFrame.getModelIdentifier();
       delegate = exprManager.newWatchExpressionDelegate(modelIdentifier);
       delegateContext = javaStackFrame;
    } else 
    {
    	delegateContext = wsaStackFrame.getSubStackFrame();
    }

    if ( delegate != null )
       delegate.evaluateExpression(expression, delegateContext, listener);
 }

 private IWSAStackFrame getStackFrame(IDebugElement context) 
 {
	 IWSAStackFrame wsaStackFrame = null;
	 WSADebugElement wsaDebugElement = context.getAdapter(WSADebugElement.class);
	 
	 if(wsaDebugElement == null)
		 return null;
	
	 // Any other element type leaves the frame null.
	 if (wsaDebugElement instanceof WSAThread) 
		 wsaStackFrame = ((WSAThread) wsaDebugElement).getTopWSAStackFrame();
	 else if (wsaDebugElement instanceof IWSAStackFrame)
		 wsaStackFrame = (IWSAStackFrame) wsaDebugElement;
		 
	return wsaStackFrame;
}
}
