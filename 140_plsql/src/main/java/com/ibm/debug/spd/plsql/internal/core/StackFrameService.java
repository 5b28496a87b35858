/*
 * Dispatches stack-frame operations to the one service registered for the frame's language, found
 * through LanguageCategorizer and StackFrameServiceExtensionManager. Unlike the source and thread
 * dispatchers, no method here fans out to all services. When no service matches, each method falls
 * back to a neutral result: doing nothing, false, or null.
 */
package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDStackFrame;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;

public class StackFrameService implements IStackFrameService {
    
   /**
    * Created eagerly; since it holds no state, every caller shares the one instance.
    */
   private static StackFrameService instance = new StackFrameService();
   
   public static StackFrameService getInstance() { return instance; }
   
   private StackFrameService() {}
   public void setCallStack(PSMDCallStack callStack, PSMDStackFrame stackFrame, ConnectionModelInfo connModelInfo) {
       String language = LanguageCategorizer.getInstance().getLanguage(stackFrame);
       IStackFrameService service = StackFrameServiceExtensionManager.getInstance().getService(language);
       // Without a matching service the call stack is not passed anywhere and nothing else
       // happens.
       if (service != null) {
           service.setCallStack(callStack, stackFrame, connModelInfo);
       }
   }
   
   public boolean containsEvent(DebugEvent event, IDebugTarget target, IStackFrame stackFrame) {
       // The event and target are forwarded, but only the frame decides which service is asked.
       String language = LanguageCategorizer.getInstance().getLanguage(stackFrame);
       IStackFrameService service = StackFrameServiceExtensionManager.getInstance().getService(language);
       if (service != null) {
           return service.containsEvent(event, target, stackFrame);
       }
       return false;
   }
   public String getText(IStackFrame item) {
       String language = LanguageCategorizer.getInstance().getLanguage(item);
       IStackFrameService service = StackFrameServiceExtensionManager.getInstance().getService(language);
       if (service != null) {
           return service.getText(item);
       }
       return null;
   }
   
   public Object getSourceElement(IStackFrame stackFrame, SPDSourceLocator locator) {
       String language = LanguageCategorizer.getInstance().getLanguage(stackFrame);
       IStackFrameService service = StackFrameServiceExtensionManager.getInstance().getService(language);
       if (service != null) {
           return service.getSourceElement(stackFrame, locator);
       }
       return null;
   }
   
   /**
    * Only the delegated service can raise CoreException; the fallback path returns null without
    * throwing.
    */
   public String getSourceName(IStackFrame stackFrame) throws CoreException {
       String language = LanguageCategorizer.getInstance().getLanguage(stackFrame);
       IStackFrameService service = StackFrameServiceExtensionManager.getInstance().getService(language);
       if (service != null) {
           return service.getSourceName(stackFrame);
       }
       return null; 
   }
}
