package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.ISourceLocator;
import com.ibm.debug.sca.internal.parser.SCAComponent;
import com.ibm.debug.sca.internal.parser.SCACompositeReference;
import com.ibm.debug.sca.internal.ui.dialogs.SCAThreadSwitchingDialog;
import com.ibm.debug.wsa.internal.core.IStackFrameSnapshot;
import com.ibm.debug.wsa.internal.core.IWSAStackFrame;
import com.ibm.debug.wsa.internal.core.WSAJavaThread;
import com.ibm.debug.wsa.internal.core.WSAThread;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;

/**
 * Represents a "filtered" stack frame.  These stack frames are actually representations of 
 * other stack frames, and the user sees them as if they were the underlying stack frame which 
 * was filtered (replaced).  Depending on the filtering which is being done, the child
 * frame of a filtered frame may appear to the user as a sibling of the filtered frame, or the
 * child frame may simply not be visible (it is visible in the Java Debug perspective).
 * 
 * A common case of a filtered frame is a stack frame representing a call to an SCA component
 * in a wsdlImplementation.  Rather than seeing the Axis engine in the stack trace, the user
 * simply sees the actual component that will be called, and can step directly into it, thus
 * skipping the Axis engine logic.
 */

public class SCARuntimeStackFrame extends SCAStackFrame 
{
	/**
	 * Child frames in stack order, index 0 topmost. The first one added also becomes fSubFrame,
	 * the frame the superclass delegates to.
	 */
	private ArrayList<IWSAStackFrame> fChildFrameArray = new ArrayList<IWSAStackFrame>();
	/**
	 * Set by add and remove so that getChildFrames rebuilds fChildFrames, the cached array form of
	 * fChildFrameArray.
	 */
	private boolean isDirty = false;
	private IWSAStackFrame[] fChildFrames = null;
	private SCAReferenceWrapperStackFrame fWrapperFrame;
	private SCACallSite fReturnSite = null;
	private SCABreakpointManager fBreakpointManager;
	private IStackFrame fSourceFrame;
	/**
	 * True only while runToTargetLocation runs inside stepInto. Meanwhile canStepInto and
	 * canStepReturn report false, so a second step is not issued on top of it.
	 */
	private boolean fIsStepping = false;
	/**
	 * Passed unchanged to the thread switching dialog; 0 until setBinding is called.
	 */
	private int fBinding = 0;
	private boolean fIsAsynchronous = false;
	private String fName;
	
    private SCADebugBreakpointsTarget fDebugBreakpointsTarget;

	/**
	 * Records the wrapper frame's own snapshot so that isEqual can compare through the wrapper
	 * frame.
	 */
	public class SCARuntimeContainerStackFrameSnapshot extends SCAStackFrameSnapshot 
	{
		private IStackFrameSnapshot fWrapperSnapshot;
		
		public SCARuntimeContainerStackFrameSnapshot(SCAReferenceWrapperStackFrame wrapperFrame, boolean isFiltered)
		{
			super(isFiltered);
			// Dereferences wrapperFrame, so it must not be null.
			fWrapperSnapshot = wrapperFrame.getStackFrameSnapshot();
		}
	}
	
	public SCARuntimeStackFrame(WSAThread wsaThread)
	{
		super(wsaThread);
		// Looked up once, at construction. It is null when the target is not a WSAJavaDebugTarget
		// or has no SCA manager, which stepReturn checks for.
		fBreakpointManager = getSCABreakpointManager();
	}
	
	/**
	 * Set the name of this SCA frame.
	 * 
	 * @param name - name of SCA frame to display
	 */
	public void setName(String name)
	{
		fName = name;
	}
	
	/**
	 * Returns the name to display to the user in, eg, the Debug view,
	 * as set by the {@link #setName(String)} method.
	 * 
	 * @return - the name to display
	 */
	public String getName()
	{
		return fName;
	}
	
	public void setBinding(int binding)
	{
		fBinding = binding;
	}

	public int getBinding()
	{
		return fBinding;
	}
	/**
	 * Set the wrapper frame which is to be associated with this 
	 * filtered frame.
	 * 
	 * @param wrapperFrame - the wrapper frame representing the target component
	 */
	public void setWrapperFrame(SCAReferenceWrapperStackFrame wrapperFrame)
	{
		fWrapperFrame = wrapperFrame;
	}
	
	/**
	 * Retrieve the wrapper frame representing the component represented
	 * by this filtered stack frame.
	 * 
	 * @return - the wrapper frame representing the component represented
	 * by this filtered stack frame.
	 */
	public SCAReferenceWrapperStackFrame getReferenceWrapperFrame()
	{
		return fWrapperFrame;
	}
	
	/**
	 * If this frame represents an asynchronous call to a component, 
	 * set the call site to return to.
	 * 
	 * This method is used only to support step return on an async call.
	 * @see #canStepReturn
	 * 
	 * @param returnSite - the call site representing an asynch return site
	 */
	protected void setReturnSite(SCACallSite returnSite)
	{
		fReturnSite = returnSite;
	}
	
	protected SCACallSite getReturnSite()
	{
		return fReturnSite;
	}
	
	/**
	 * Get the component that this filtered frame represents, represented
	 * by a wrapper frame's target.
	 * 
	 * @return - the target component that this filtered frame represents
	 */
	public SCAComponent getTargetComponent()
	{
		if (fWrapperFrame != null)
		{
			return fWrapperFrame.getTargetComponent();
		}
		return null;
	}
	
	/**
	 * Get the reference that this filtered frame represents, represented
	 * by a wrapper frame's target.
	 * 
	 * @return - the target reference that this filtered frame represents
	 */
	public SCACompositeReference getTargetReference()
	{
		if (fWrapperFrame != null)
		{
			return fWrapperFrame.getTargetReference();
		}
		return null;
	}

	/**
	 * Keep track of the frame that created the filtered frame
	 * 
	 * @param sourceFrame - the frame that created the filtered frame
	 */
	public void setSourceFrame(IStackFrame sourceFrame)
	{
		fSourceFrame = sourceFrame;
	}
	
	/**
	 * Get the frame that created the filtered frame
	 * 
	 * @return - the frame that created the filtered frame
	 */
	public IStackFrame getSourceFrame()
	{
		return fSourceFrame;
	}
	
	/**
	 * Get the component for the stack frame that created the filtered frame, if
	 * known, else null.
	 * 
	 * @return - the component for the stack frame that created the filtered frame, if
	 * known, else null.
	 */
	public SCAComponent getSourceComponent()
	{
		if (fSourceFrame instanceof SCAJavaStackFrame)
		{
			return ((SCAJavaStackFrame)fSourceFrame).getComponent();
		}
		return null;
	}


	/**
	 * Add a frame to the array of child frames
	 * 
	 *  @param childFrame The child frame being added
	 */
	public void addChildFrame(IWSAStackFrame childFrame) 
	{
		// Only the first child added becomes the sub-frame. Later additions, removals and reset
		// leave fSubFrame as it is.
		if (fChildFrameArray.size() == 0)
		{
			fSubFrame = childFrame;
		}

		fChildFrameArray.add(childFrame);
		isDirty = true;
	}
	
	
	/**
	 * Remove a frame from the array of child frames
	 * 
	 * @param index The index of the frame to remove from the array
	 */
	public void removeChildFrame(int index) 
	{
		fChildFrameArray.remove(index);
		isDirty = true;
	}
	
	
	/**
	 * Remove all frames from the array of child frames
	 */
	public void reset() 
	{
		fChildFrameArray.clear();
		isDirty = true;
	}


	/**
	 * Return the number of frames contained within this SCARuntimeStackFrame.
	 * 
	 * @return number of child frames
	 */
	public int getNumberOfChildFrames() 
	{
		return fChildFrameArray.size();
	}
	
	
	/**
	 * @param index  A non-negative value specifying a position in the stack trace
	 * where
	 * {@code 0} is the top-most stack frame, and
	 * {@code getNumberOfChildFrames - 1} is the bottom-most frame.
	 * 
	 * @return the frame at the specified index, or null
	 */
	public IWSAStackFrame getChildFrame(int index) 
	{
		// An out-of-range index, negative included, returns null rather than throwing.
		if ((index >= 0) && (index < fChildFrameArray.size()))
		{
			return (fChildFrameArray.get(index));
		}
		
		return null;
	}
	
	
	/**
	 * Recreate the subframes array if the collection has had any changes
	 * 
	 * @return an array of all the sub-frames
	 */
	public IWSAStackFrame[] getChildFrames() 
	{
		// Regenerate the frames array if a change has been made to the collection
		if ((isDirty) || (fChildFrames == null))
		{
			// Callers share the cached array until the next add or remove.
			fChildFrames = fChildFrameArray.toArray(new IWSAStackFrame[fChildFrameArray.size()]);
			isDirty = false;
		}
		
		return fChildFrames;
	}
	
	
	/*
	 * Save the status of stepping and don't allow the step into commands twice in succession
	 */
	public boolean canStepInto()
	{		
		// Step into is offered only on the top frame and only with a wrapper frame whose target
		// has not yet been reached. It is never offered while a run-to-target step is in progress.
		// A DebugException counts as "cannot step".
		try {
			if (fIsStepping) 
			{
				return false;
			}
			else if (fWSAThread.canStepInto() && (fWSAThread.getTopStackFrame() == this) && 
					fWrapperFrame != null && !fWrapperFrame.hasRunToTargetLocation())
			{
				return true;
			}
			return false;
		} catch (DebugException e) {
			return false;
		}
	}
	
	
	/*
	 * For wsdl implementations, don't allow the 'step over' command 
	 */
	public boolean canStepOver()
	{
		// we don't define step over since we always define step into
		return false;
	}
	
	public void setAsynchronous(boolean isAsynchronous)
	{
		fIsAsynchronous = isAsynchronous;
	}
	
	public boolean canStepReturn()
	{
		// For an asynchronous call, step return also needs a recorded return site. Otherwise it
		// follows the thread.
		if (fIsStepping || !super.canStepReturn())
		{
			return false;
		}
		
		if (fIsAsynchronous) 
		{
			if (fReturnSite != null) 
			{
				return true;
			}
			
			return false;
		}
		
	  	return true;
	}
	
	/**
	 * This step will:
	 *   Set a breakpoint at the component and resume
	 *   Open a selection dialog if it is a wsdl implementation
	 * 	 Step into the next frame if it is a normal implementation
	 * 	 Throw exceptions if appropriate
	 */
	public void stepInto() throws DebugException 
	{
		// With no wrapper frame there is nothing to step to, so the call does nothing.
		if (fWrapperFrame == null)
		{
			return;
		}

		// Exactly one mode is chosen, in this order: debug hook, target class name, WSDL element,
		// then the sub-frame.
		if (fWrapperFrame.useDebugHook())
		{
			try 
			{
				// The thread is resumed even if enabling the breakpoint fails; the failure is only
				// logged.
				if (fBreakpointManager != null)
				{
					fBreakpointManager.setDebugSCABreakpointEnabled(true);
				}
			}
			catch (CoreException ce) 
			{
				SCAUtils.logError(ce);
			}
			resume();
		}
		else if (fWrapperFrame.getTargetClassName() != null) 
		{
			// non-wsdl implementation, run until target frame is hit
			
			fIsStepping = true;
			// Every exception from runToTargetLocation is caught here, so fIsStepping is always
			// cleared afterwards; a DebugException is then passed on to the caller.
			try {
				fWrapperFrame.runToTargetLocation();
			} catch (Exception e) {
				if (e instanceof DebugException)
				{
					fIsStepping = false;
					throw (DebugException) e;
				}
			}
			fIsStepping = false;
		}
		else if (fWrapperFrame.getWsdlElement() != null) 
		{
			// wsdl service, open the Thread Switching Dialog
			try 
			{
				openThreadSwitchingDialog();
			}
			catch (DebugException de) 
			{
				// DebugException extends CoreException, so this catch must stay before the
				// CoreException one for it to reach the caller.
				throw de;
			} 
			catch(CoreException ce) 
			{
				SCAUtils.logError(ce);
			}
		}
		else if (fSubFrame != null) 
		{
			// A sub frame exists, step into it
			fSubFrame.stepInto();
		}
	}
	
	
	public void stepOver() throws DebugException
	{
		stepInto();  // we don't define step over so we step into
	}
	
	
	public void stepReturn() throws DebugException 
	{
		// A recorded return site (asynchronous call) is reached with a breakpoint and a resume.
		// Otherwise the last, bottom-most child frame is stepped out of. With no children nothing
		// happens.
		if ((fReturnSite != null) && (fBreakpointManager != null))
		{
			returnToTargetSite();
		}
		else
		{
			IWSAStackFrame lastChildFrame = getLastChildFrame();
			
			if (lastChildFrame != null)
			{
				// On a Java WSA thread, the step return is issued on the thread with the child's
				// WSA frame, not on the child itself.
				if ((Object)fWSAThread instanceof WSAJavaThread && lastChildFrame instanceof SCAStackFrame)
				{
					((WSAJavaThread)(Object)fWSAThread).stepReturn(((SCAStackFrame)lastChildFrame).getWSAStackFrame());
				}
				else
				{
					lastChildFrame.stepReturn();
				}
			}
		}
	}
	
	
	/**
	 * Resume the target so that you can return to the async call site specified by the 
	 * return site of this frame
	 */
	private void returnToTargetSite()
	{
		// set a breakpoint
		try 
		{
			// The thread is still resumed if the breakpoint cannot be set; the failure is only
			// logged.
			fBreakpointManager.setTargetExitBreakpoint(
				fReturnSite.getClassName(), 
				fReturnSite.getMethodName(), 
				fReturnSite.getMethodSignature());
		}
		catch (CoreException ce) 
		{
			SCAUtils.logError(ce);
		}
		
		// The resume runs in a background system job, so stepReturn does not wait for it. A failed
		// resume ends the job with CANCEL_STATUS.
		Job job = new Job("Thread resume") 
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				try 
				{
					resume();
				} 
				catch (DebugException e) 
				{
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}
	

	/**
	 * Find the last available child frame in the stack.
	 */
	private IWSAStackFrame getLastChildFrame()
	{
		if (fChildFrameArray.size() > 0)
		{
			// Null when there are no children.
			return fChildFrameArray.get(fChildFrameArray.size() - 1);
		}
		
		return null;
	}
	
	
	public IVariable[] getVariables() throws DebugException
	{
		// no regular variables
		if (fSourceFrame instanceof SCAJavaStackFrame)
		{
			// Only the SCA context variable of the source Java frame is shown. Any other source
			// frame gives an empty array.
			SCAJavaStackFrame scaFrame = ((SCAJavaStackFrame)fSourceFrame);
			SCAContextVariable contextVar = scaFrame.getSCAContextVariable();
			
			if (contextVar != null)
			{
				return new IVariable[]{contextVar};
			}
		}
		return EMPTY_VARS;
	}
	
	/**
	 * Find the SCA project that this filtered frame is associated with
	 */
	protected SCAProject findSCAProject()
	{
		if (fWrapperFrame != null)
		{
			return fWrapperFrame.getSCAProject();
		}
		
		return null;
	}
	
	/*
	 * Open the thread switching dialog and perform the chosen step action
	 */
	protected void openThreadSwitchingDialog() throws CoreException 
	{
		WSDLElement wsdlElement = fWrapperFrame.getWsdlElement();
		
		// A null WSDL element gives a null name.
		String wsdlElementName = wsdlElement != null ? wsdlElement.toString() : null;
		String serviceInterfaceName = fWrapperFrame.getServiceInterfaceName();
		String serviceMethodName = null;
		
		if (serviceInterfaceName != null && serviceInterfaceName.length() > 0)
		{
			// For example, interface "OrderService" and method "place" give "OrderService.place".
			// A null or empty interface name leaves the method name null.
			serviceMethodName = serviceInterfaceName + "." + fWrapperFrame.getServiceMethodName();
		}

		String sourceComponentName = fWrapperFrame.getSourceComponentName();
		
		SCAThreadSwitchingDialog.Result result = 
			SCAUtils.openThreadSwitchingDialog(wsdlElementName, serviceMethodName, sourceComponentName, fBinding);

		// 1: step into the service, 2: return instead
		if (result.fStepAction == 1)
		{
			// Any action other than 1 or 2 does nothing.
			if (result.fInterativeMode)
			{
				fWrapperFrame.setAxisEngineSendBreakpointAndRun();
			}	
			else
			{
				fWrapperFrame.setAxisEngineReceiveBreakpointAndRun();
			}
		}
		else if(result.fStepAction == 2)
		{
			stepReturn();
		}
	}

	public int getAutomatedAction() 
	{
		if (this.fWrapperFrame != null)
		{
			return this.fWrapperFrame.getAutomatedAction();
		}
		
		// 0 when there is no wrapper frame.
		return 0;
	}
	
	public void resetAutomatedAction()
	{
		if (this.fWrapperFrame != null)
		{
			this.fWrapperFrame.resetAutomatedAction();
		}
	}
	
	public void automatedStepInto() throws CoreException
	{
		if (this.fWrapperFrame != null)
		{
			// Action 1 marks an automated step into, and 2 below marks an automated step over. It
			// is set before the step is issued.
			this.fWrapperFrame.setAutomatedAction(1);
		}
		
		stepInto();
		
	}

	public void automatedStepOver() throws CoreException 
	{
		if (this.fWrapperFrame != null)
		{
			this.fWrapperFrame.setAutomatedAction(2);
		}
		
		stepOver();
	}
	

	public IStackFrameSnapshot getStackFrameSnapshot()
	{
		return new SCARuntimeContainerStackFrameSnapshot(fWrapperFrame, false);
	} 
	
	public boolean isEqual(IStackFrameSnapshot snapshot)
	{
		if (!(snapshot instanceof SCARuntimeContainerStackFrameSnapshot))
		{
			return false;
		}
		
		SCARuntimeContainerStackFrameSnapshot containerSnapshot = (SCARuntimeContainerStackFrameSnapshot)snapshot;
		
		// Only container snapshots can match; the comparison itself is made by the wrapper frame.
		return fWrapperFrame.isEqual(containerSnapshot.fWrapperSnapshot);
	}


	public ISourceLocator getSourceLocator() {
		if (fWrapperFrame != null)
		{
			// get component/composite that the wrapper frame will be invoked
			ISourceLocator sourceLocator = fWrapperFrame.getSourceLocator();
			
			if (sourceLocator != null)
			{
				return sourceLocator;
			}
			// Falls back to the source frame's component, which may be null.
			return getSourceComponent(); // or get the source component
		}
		
		return null;
	}


	public boolean hasChildren() 
	{
		IWSAStackFrame[] childFrames = getChildFrames();
		
		if (childFrames.length > 0)
		{
			return true;
		}
		
		return false;
	}


	public Object[] getChildren() 
	{
		return getChildFrames();
	}

    public void setDebugBreakpointsTarget(SCADebugBreakpointsTarget debugBreakpointsTarget) 
    {
    	fDebugBreakpointsTarget = debugBreakpointsTarget;

    	// Convey the debug breakpoints target's composite and component names
    	// into the wrapper frame so that it can detect any composite/component
    	// location breakpoints that should be taken into account.
    	if (fWrapperFrame != null)
    	{
    		String compositeName = debugBreakpointsTarget.getDeployedCompositeName();
    		String componentName = debugBreakpointsTarget.getComponentName();
    		
    		String targetComponentName = componentName;
    		
    		if (compositeName != null && compositeName.length() > 0 )
    		{
    			// For example, composite "Shop" and component "Cart" give "Shop:Cart". A null or
    			// empty composite name leaves just the component name.
    			targetComponentName = compositeName + ":" + componentName;
    		}
    		
    		fWrapperFrame.setTargetComponentName(targetComponentName);
    	}
    }

    public SCADebugBreakpointsTarget getDebugBreakpointsTarget() 
    {
    	return fDebugBreakpointsTarget;
    }

}
