package com.ibm.debug.spd.internal.java;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.core.dom.Message;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpointListener;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.JDIDebugModel;

/**
 * One breakpoint manager for each Java debug target.
 * Functionality includes:
 *  Tracking SP breakpoint groups.
 *  Creating method entry and exit breakpoints.
 */
public class JavaBreakpointManager implements IJavaBreakpointListener {

	/**
	 * A list of SP breakpoints
	 */
	private Vector fSPBPGroups;
	
	// Debug target, references the Java program being debugged
	private IDebugTarget fDebugTarget;
	
	// SP breakpoints are created on the workspace root
	private static IResource fWorkspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
	
	public JavaBreakpointManager(IDebugTarget target)
	{
		super();
		fDebugTarget = target;
		fSPBPGroups = new Vector();
		// The listener is registered with JDIDebugModel globally, so it hears breakpoint hits from
		// every Java target until cleanup removes it.
		JDIDebugModel.addJavaBreakpointListener(this);
	}

	/**
	 * Add SP entry and exit breakpoints to the debug target.
	 * @param packageQualifiedTypeName name of type.  For example, com.ibm.sp.Sample. 
	 * @param methodName name of method
	 * @param owningThread
	 */
	public void addEntryExitBreakpoints(String packageQualifiedTypeName, String methodName,
			SPDThread owningThread)
	{
		JavaSPBPGroup bpGroup = new JavaSPBPGroup(packageQualifiedTypeName, methodName,
				owningThread);
		// The group is listed before its breakpoints reach the target, so a hit that arrives at
		// once still finds its group.
		fSPBPGroups.add(bpGroup);
		
		// Add the entry breakpoint to the debug target
		IBreakpoint entryBP = bpGroup.getSPEntryBP();
		fDebugTarget.breakpointAdded(entryBP);
		SPDUtils.logText("JavaBreakpointManager added to debug target SP Entry breakpoint "
				+ entryBP);
		
		// Add the exit breakpoint to the debug target
		IBreakpoint exitBP = bpGroup.getSPExitBP();
		fDebugTarget.breakpointAdded(exitBP);
		SPDUtils.logText("JavaBreakpointManager added to debug target SP Exit breakpoint "
				+ exitBP);
	}

	/**
	 * Interface calls this routine when a breakpoint is hit.
	 * Answers whether the interface should suspend.
	 * <p>
	 * @param thread the Java thread hitting the breakpoint
	 * @param breakpoint the Java breakpoint hit
	 * @return IJavaBreakpointListener.DONT_CARE, or the owning thread's answer
	 * for an SP breakpoint
	 */
	
	public int breakpointHit(IJavaThread thread, IJavaBreakpoint breakpoint)
	{
		// If this is an SP breakpoint, let the owning thread decide.
		// If this is not an SP breakpoint, don't care
		int action = IJavaBreakpointListener.DONT_CARE;
		for (int i = 0; i < fSPBPGroups.size(); i++)
		{
			JavaSPBPGroup bpGroup = (JavaSPBPGroup) fSPBPGroups.get(i);

			// Breakpoints are matched by identity, not equals; only the exact objects held by a
			// group count.
			if (breakpoint == bpGroup.getSPEntryBP())
			{
				// it is an entry breakpoint.  Record the method signature
				// in the breakpoint group
				String methodSignature = getMethodSignature(thread);
				// The signature comes from the top frame at the moment of entry and is null if it
				// cannot be read.
				bpGroup.setMethodSignature(methodSignature);
				action = bpGroup.getOwningThread().JavaSPEntryBPHit(bpGroup);
				break;
			}
			else if (breakpoint == bpGroup.getSPExitBP())
			{
				// Notify the thread it hit a step out
				action = bpGroup.getOwningThread().JavaSPExitBPHit(bpGroup, thread);
				// After the exit hit the group is dropped, so isSPEntryBreakpoint,
				// isSPExitBreakpoint and getBPGroup no longer recognize either of its breakpoints.
				// Removing inside the loop works only because the loop breaks right after.
				fSPBPGroups.remove(i);
				break;
			}
		}
		
		return action;
	}
	
	/**
	 * Get the method signature of the topmost stack frame.
	 * @param thread
	 * @return null or method signature, for example "(IILjavax/swing/JPanel;[Ljavax/swing/JPanel;)V"
	 */
	public String getMethodSignature(IJavaThread thread)
	{
		String methodSig = null;
		try
		{
			IStackFrame stackFrame = thread.getTopStackFrame();

			// Returns null for a top frame that is not a Java frame, and through the empty catch
			// also when the frame cannot be read.
			if (!(stackFrame instanceof IJavaStackFrame))
				return null;

			IJavaStackFrame jsf = (IJavaStackFrame) stackFrame;
			methodSig = jsf.getSignature();
		} catch (DebugException e)
		{
		}
		return methodSig;
	}
	
	/**
	 * Create a method entry breakpoint.
	 * @param fullQualifiedTypeName
	 * @param methodName
	 * @return IBreakpoint A breakpoint.
	 */
	public static IBreakpoint createMethodEntryBreakpoint(String fullQualifiedTypeName, 
			String methodName)
	{
		IJavaBreakpoint breakpoint = null;
		try
		{
			breakpoint = JDIDebugModel.createMethodBreakpoint(
                fWorkspaceRoot,
	            fullQualifiedTypeName, 
	    	    methodName, 
	    	    null,   // method signature
	    	    true, 	// method entry
	    	    false,  // method exit
	    	    false,  // native only
	    	    -1, 	// line number
	    	    -1,     // char start
	    	    -1, 	// char end
	    	    0, 		// hit count
	    	    false, 	// don't register
	    	    null    // no attributes
	    	    );
			// The breakpoint is neither registered nor persisted, so it reaches a target only
			// through breakpointAdded, as addEntryExitBreakpoints does.
			breakpoint.setPersisted(false);
		} catch (CoreException e)
		{ 
			// On failure the caller gets null instead of the exception.
			return null;
		}
		return breakpoint;
	}

	/**
	 * Create a method exit breakpoint.
	 * @param fullQualifiedTypeName
	 * @param methodName
	 * @return IBreakpoint A breakpoint.
	 */
	public static IBreakpoint createMethodExitBreakpoint(String fullQualifiedTypeName, String methodName)
	{
		IJavaBreakpoint breakpoint = null;
		try
		{
			breakpoint = JDIDebugModel.createMethodBreakpoint(
                fWorkspaceRoot,
	            fullQualifiedTypeName, 
	    	    methodName, 
	    	    null,   // method signature
	    	    false, // method entry
	    	    true,  // method exit
	    	    false,  // native only
	    	    -1, 	// line number
	    	    -1,     // char start
	    	    -1, 	// char end
	    	    0, 		// hit count
	    	    false, 	// don't register
	    	    null    // no attributes
	    	    );
			breakpoint.setPersisted(false);
		} catch (CoreException e)
		{ 
			return null;
		}
		return breakpoint;
	}
	
	/**
	 * Ensure that the breakpoint listener is removed.
	 */
	public void cleanup() {
		// Must be called once the target goes away, or this manager keeps receiving hits from
		// other targets.
		JDIDebugModel.removeJavaBreakpointListener(this);
	}
	
	public boolean isSPEntryBreakpoint(IBreakpoint breakpoint)
	{
		boolean ret = false;
		for (int i = 0; i < fSPBPGroups.size(); i++)
		{
			JavaSPBPGroup bpGroup = (JavaSPBPGroup) fSPBPGroups.get(i);
			if (breakpoint == bpGroup.getSPEntryBP())
			{
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public boolean isSPExitBreakpoint(IBreakpoint breakpoint)
	{
		boolean ret = false;
		for (int i = 0; i < fSPBPGroups.size(); i++)
		{
			JavaSPBPGroup bpGroup = (JavaSPBPGroup) fSPBPGroups.get(i);
			if (breakpoint == bpGroup.getSPExitBP())
			{
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/** 
	 * See if this breakpoint is an SP breakpoint and return
	 * the breakpoint group.
	 * @param breakpoint
	 * @return the breakpoint group if breakpoint is in it, else null
	 */
	public JavaSPBPGroup getBPGroup(IBreakpoint breakpoint)
	{
		JavaSPBPGroup ret = null;
		for (int i = 0; i < fSPBPGroups.size(); i++)
		{
			JavaSPBPGroup bpGroup = (JavaSPBPGroup) fSPBPGroups.get(i);
			if (breakpoint == bpGroup.getSPEntryBP())
			{
				ret = bpGroup;
				break;
			}
			if (breakpoint == bpGroup.getSPExitBP())
			{
				ret = bpGroup;
				break;
			}
		}
		return ret;		
	}
	
    /**
     * @see IJavaBreakpointListener#addingBreakpoint(IJavaDebugTarget, IJavaBreakpoint)
     */
    public void addingBreakpoint(IJavaDebugTarget target, IJavaBreakpoint breakpoint) 
    {
    }
    
    /**
     * @see IJavaBreakpointListener#breakpointHasRuntimeException(IJavaLineBreakpoint, DebugException)
     */
    public void breakpointHasRuntimeException(IJavaLineBreakpoint breakpoint, DebugException exception) 
    {
    }
    
    /**
     * @see IJavaBreakpointListener#breakpointHasCompilationErrors(IJavaLineBreakpoint, Message[])
     */
    public void breakpointHasCompilationErrors(IJavaLineBreakpoint breakpoint, Message[] errors) 
    {
    }
    
    /**
     * @see IJavaBreakpointListener#installingBreakpoint(IJavaDebugTarget, IJavaBreakpoint, IJavaType)
     */
    public int installingBreakpoint(IJavaDebugTarget target, IJavaBreakpoint breakpoint, IJavaType type) 
    {
    	return 0;
    }
    
    /**
     * @see IJavaBreakpointListener#breakpointInstalled(IJavaDebugTarget, IJavaBreakpoint)
     */
    public void breakpointInstalled(IJavaDebugTarget target, IJavaBreakpoint breakpoint) 
    {
    }
    
    /**
     * @see IJavaBreakpointListener#breakpointRemoved(IJavaDebugTarget, IJavaBreakpoint)
     */
    public void breakpointRemoved(IJavaDebugTarget target, IJavaBreakpoint breakpoint) 
    {
    }
}
