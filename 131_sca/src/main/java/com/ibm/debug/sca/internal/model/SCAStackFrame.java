package com.ibm.debug.sca.internal.model;

import com.ibm.debug.wsa.internal.core.IStackFrameSnapshot;
import com.ibm.debug.wsa.internal.core.IWSAExtendedBreakpointManager;
import com.ibm.debug.wsa.internal.core.IWSAStackFrame;
import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.debug.wsa.internal.core.WSAThread;
import com.ibm.debug.wsa.internal.flexhierarchy.WSAStackFrameContentProvider;

import java.util.List;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxy;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jdt.debug.core.IJavaThread;

/**
 * Common superclass of all stack frame objects that are vertical slices of SCA Runtime stack frames,
 * such as SCAJavaStackFrame or SCARuntimeStackFrame.
 */
public abstract class SCAStackFrame extends SCADebugElement 
											  implements IWSAStackFrame, IModelProxyFactory
{
	// Use 1 content provider for all SCA stack frames
	private static final WSAStackFrameContentProvider fgCPStackFrame = new WSAStackFrameContentProvider();
	
	// The thread in which this stack frame is defined
	protected WSAThread fWSAThread;
	
	// The Java thread adapter of the thread in which this stack frame is defined
	protected IJavaThread fJavaThread;
	
	// The wsa frame represented by this scaStackFrame
	protected IWSAStackFrame fWSAFrame;
	
	// The stack frame to delegate most of the work to
	protected IStackFrame fSubFrame;
	
	// The SCA project associated with this stack frame
	protected SCAProject fSCAProject;
	
	/**
	 * The base snapshot records only whether the frame was filtered.
	 */
	public class SCAStackFrameSnapshot implements IStackFrameSnapshot
	{
		private boolean fIsFiltered;
		
		public SCAStackFrameSnapshot(boolean isFiltered)
		{
			fIsFiltered = isFiltered;
		}
		
		public boolean isFiltered()
		{
			return fIsFiltered;
		}
	}
	
	/**
	 * Shared empty arrays, returned instead of allocating new ones.
	 */
	static final protected IVariable[] EMPTY_VARS = new IVariable[0];
	static final protected Object[] EMPTY_CHILDREN = new Object[0];

    /**
     * Constructor for SCAStackFrame.
     * 
     * @param wsaThread - debug element parent
     */
    public SCAStackFrame(WSAThread wsaThread)
    {
    	// wsaThread must not be null. The debug target comes from it, and fJavaThread is whatever
    	// the thread adapts to.
    	super(wsaThread.getDebugTarget());
    	fWSAThread = wsaThread;
    	fJavaThread = (IJavaThread)fWSAThread.getAdapter(IJavaThread.class);
    }
    
    
    /**
     * @see SCAStackFrame#getThread()
     */
    public IThread getThread()
    {
    	return fWSAThread;
    }
    
    public abstract IStackFrameSnapshot getStackFrameSnapshot();
    
    public abstract boolean isEqual(IStackFrameSnapshot snapshot); 

	/**
     * @see SCAStackFrame#getSubElement()
	 */
	public IDebugElement getSubElement() 
	{
		return fSubFrame;
	}
	
    /**
     * @see SCAStackFrame#getSubStackFrame()
     */ 
    public IStackFrame getSubStackFrame()
    {
    	return fSubFrame;
    }
    
    
    /**
     * @see SCAStackFrame#getSubThread()
     */
    public IThread getSubThread()
    {
    	return (fSubFrame != null) ? fSubFrame.getThread() : null;
    }
    
    
    /**
     * Set the subframe from the stacktrace.
     */
    public void initialize(IStackFrame subFrame)
    {
    	// A different sub-frame drops the cached SCA project so that getSCAProject looks it up
    	// again. Re-initializing with the same frame keeps the cache.
    	if (subFrame != fSubFrame)
    	{
    		fSCAProject = null;
    	}
    	
    	fSubFrame = subFrame;
    }
    
    /**
     * Keep track of the WSA frame associated with this SCA frame.
     * Sometimes the WSA frame is not the sub-frame. 
     * 
     * @param wsaFrame - the wsa frame associated with this sca frame
     */
    public void setWSAStackFrame(IWSAStackFrame wsaFrame)
    {
    	fWSAFrame = wsaFrame;
    }
    
    /**
     * Get the WSA frame associated with this SCA frame, if known.
     * Otherwise, null.
     * 
     * @return WSAFrame - the wsa frame associated with this sca frame.
     */    
    public IWSAStackFrame getWSAStackFrame()
    {
    	return fWSAFrame;
    }
    
    /**
     * By default, a stack frame isn't filtered.
     */
    public boolean isFiltered()
    {
    	return false;
    }
   
    /**
     * @see SCAStackFrame#getCharEnd()
     */
    public int getCharEnd() throws DebugException 
    {
        // The position methods return -1 when there is no sub-frame, the IStackFrame value for
        // "unavailable".
        return (fSubFrame != null) ? fSubFrame.getCharEnd() : -1;
    }


    /**
     * @see SCAStackFrame#getCharStart()
     */
    public int getCharStart() throws DebugException 
    {
        return (fSubFrame != null) ? fSubFrame.getCharStart() : -1;
    }


    /**
     * @see SCAStackFrame#getLineNumber()
     */
    public int getLineNumber() throws DebugException 
    {
        return (fSubFrame != null) ? fSubFrame.getLineNumber() : -1;
    }


    /**
     * @see SCAStackFrame#getName()
     */
    public String getName() throws DebugException 
    {
        // An empty name rather than null when there is no sub-frame.
        return (fSubFrame != null) ? fSubFrame.getName() : "";
    }


    /**
     * @see SCAStackFrame#getRegisterGroups()
     */
    public IRegisterGroup[] getRegisterGroups() throws DebugException 
    {
        return (fSubFrame != null) ? fSubFrame.getRegisterGroups() : new IRegisterGroup[0];
    }


    /**
     * @see SCAStackFrame#getVariables()
     */
    public IVariable[] getVariables() throws DebugException 
    {
        return (fSubFrame != null) ? fSubFrame.getVariables() : EMPTY_VARS;
    }


    /**
     * SCAStackFrame#hasRegisterGroups()
     */
    public boolean hasRegisterGroups() throws DebugException 
    {
        return (fSubFrame != null) ? fSubFrame.hasRegisterGroups() : false;
    }


    /**
     * @see SCAStackFrame#hasVariables()
     */
    public boolean hasVariables() throws DebugException
    {
        return (fSubFrame != null) ? fSubFrame.hasVariables() : false;
    }

	/**
	 * @see SCAStackFrame#canStepInto()
	 */
	public boolean canStepInto()
	{		
		try {
			// Only the top frame may step into, and only when the thread allows it.
			if ((fWSAThread.getTopStackFrame() == this) && fWSAThread.canStepInto()) 
			{
				return true;
			}
			
			return false;
		} catch (DebugException e) {
			return false;
		}
	}
	
	
	/**
	 * @see SCAStackFrame#canStepOver()
	 */
	public boolean canStepOver()
	{
		// delegate this
		return fWSAThread.canStepOver();
	}
	
	/**
	 * @see SCAStackFrame#canStepReturn()
	 */
	public boolean canStepReturn()
	{
		// delegate this
		return fWSAThread.canStepReturn();
	}
	
	/**
	 * @see SCAStackFrame#isStepping()
	 */
	public boolean isStepping()
	{
		// delegate this
		return fWSAThread.isStepping();
	}

	/**
	 * @see SCAStackFrame#stepInto()
	 */
	public void stepInto() throws DebugException 
	{
		// delegate this
		fWSAThread.stepInto();
	}


	/**
	 * @see SCAStackFrame#stepOver()
	 */
	public void stepOver() throws DebugException 
	{
		// delegate this
		fWSAThread.stepOver(this);
	}


	/**
	 * @see SCAStackFrame#stepReturn()
	 */
	public void stepReturn() throws DebugException 
	{
		// delegate this stepReturn command
		fWSAThread.stepReturn(fWSAFrame);
	}
	
	
	/**
	 * @see SCAStackFrame#canResume()
	 */
	public boolean canResume() 
	{
		// delegate resume to fWSAThread
		return fWSAThread.canResume();
	}
	
	
	/**
	 * @see SCAStackFrame#canSuspend()
	 */
	public boolean canSuspend() 
	{
		// delegate suspend to fWSAThread
		return fWSAThread.canSuspend();
	}
	
	
	/**
	 * @see SCAStackFrame#isSuspended()
	 */
	public boolean isSuspended() 
	{
		// delegate isSuspended to fWSAThread
		return fWSAThread.isSuspended();
	}
	
	
	/**
	 * @see SCAStackFrame#resume()
	 */
	public void resume() throws DebugException 
	{
		// delegate resume command
		fWSAThread.resume();
	}
	
	
	/**
	 * @see SCAStackFrame#suspend()
	 */
	public void suspend() throws DebugException 
	{
		// delegate suspend command
		fWSAThread.suspend();

	}
	
	
	/**
	 * @see SCAStackFrame#canTerminate()
	 */
	public boolean canTerminate() 
	{
		// delegate terminate call
		return fWSAThread.canTerminate();
	}
	
	
	/**
	 * @see SCAStackFrame#isTerminated()
	 */
	public boolean isTerminated() 
	{
		// delegate isTerminated call
		return fWSAThread.isTerminated();
	}
	
	
	/**
	 * @see SCAStackFrame#terminate()
	 */
	public void terminate() throws DebugException 
	{
		// delegate terminate command
		fWSAThread.terminate();
	}

	
   /**
    * @return an object of the specified adapter
    */
   public Object getAdapter(Class adapter)
   {
	   	// A frame adapts to itself for both IWSAStackFrame and SCAStackFrame. All SCA frames share
	   	// one content provider.
	   	if (adapter == IWSAStackFrame.class || adapter == SCAStackFrame.class) 
		{
			return this;
		} 
		else if (adapter == IElementContentProvider.class) 
		{
			return fgCPStackFrame;
		}
		else
		{
			return super.getAdapter(adapter);
		}
   }
   
   
   public SCAProject getSCAProject()
   {
   		// A found project is cached. A null result is not, so the lookup repeats until a project
   		// is found or the sub-frame changes.
   		if (fSCAProject == null)
   		{
   			fSCAProject = findSCAProject();
   		}
   		
   		return fSCAProject;
   }
   
   abstract protected SCAProject findSCAProject();
    
   
   /**
    * Builds copies of the given events with this frame as their source.
    * The copies are not fired.
    */
   public void handleDebugEvents(DebugEvent[] origEvents) 
   {
       DebugEvent[] events = new DebugEvent[origEvents.length];
       
       for (int i = 0; i < origEvents.length; i++) 
       {
           events[i] = new DebugEvent(this, origEvents[i].getKind(), origEvents[i].getDetail());
       }
   }
   
   
   public IModelProxy createModelProxy(Object element, IPresentationContext context) 
   {
       // Create a custom default variable model proxy for handling special cases for the
       // default Variables view.
       String id = context.getId();
       
       // Elements that are not stack frames also get null, as do views other than the Variables
       // view.
       if (id != null)
       {
           if ("org.eclipse.debug.ui.VariableView".equals(id))
           {
               // model proxy for the default Variables view
               if (element instanceof IStackFrame) 
               {
                   return new SCADefaultVariableViewModelProxy((IStackFrame) element);
               } 
           }
       }
       
       // otherwise, use the default model proxy
       return null; 
   }
   
   
	/**
	 * Returns whether this stack frame contains any more sub-frames that
	 * are needed by the UI.
	 */
	public boolean hasChildren() 
	{
		// Base frames show no children in the UI; container frames override this.
		return false;
	}


	/**
	 * Returns our children for use in the UI.
	 */
	public Object[] getChildren() 
	{
		return EMPTY_CHILDREN;
	}
	
	
	/**
	 * Return the SCABreakpointManager registered with the WSA debug target, or null
	 */
	protected SCABreakpointManager getSCABreakpointManager()
	{
		// The first SCABreakpointManager among the extended managers is used. The result is null
		// when the target is not a WSAJavaDebugTarget or no such manager is registered.
		SCABreakpointManager bpManager = null;
		IDebugTarget debugTarget = this.getDebugTarget();
		
		if (debugTarget instanceof WSAJavaDebugTarget)
		{
			WSAJavaDebugTarget wsaDebugTarget = (WSAJavaDebugTarget)debugTarget;
			List<IWSAExtendedBreakpointManager> extendedBreakpointManagers = wsaDebugTarget.getWSABreakpointManager().getExtendedBreakpointManagers();
			
			for (int i = 0; i < extendedBreakpointManagers.size(); i++)
			{
				IWSAExtendedBreakpointManager entry = extendedBreakpointManagers.get(i);
				
				if (entry instanceof SCABreakpointManager)
				{
					bpManager = (SCABreakpointManager)entry;
					break;
				}
			}
		}
		
		return bpManager;
	}
}
