package com.ibm.debug.spd.internal.java;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.java.internal.LaunchUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventFilter;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaMethodBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;

/**
 * 
 * This class represents the connection to a JVM. 
 * 
 */
public class JVMConnection implements IDebugEventFilter
{
	private static final int ATTACH_TIMEOUT = 0;
	public static final int ATTACH_ALREADY_ATTACHED = 1;
	public static final int ATTACH_ATTACHED = 2;
	public static final int ATTACH_FAILED = 3;

	// Java event actions
	private static final int ACTION_NONE = 0;
	/**
	 * The action values are ordered by priority. When the events of one group ask for different
	 * actions, the numerically largest wins, so a step end outranks a plain suspend, which
	 * outranks a resume.
	 */
	private static final int ACTION_RESUME = 1;
	private static final int ACTION_SUSPEND = 2;
	private static final int ACTION_SUSPEND_STEPEND = 3;

	// JVM info
	private String fHost;
	private String fPort;
	private String fKey;

	// list of threads using this connection
	private Vector fUserThreads;
	/**
	 * Counts users apart from fUserThreads. removeUser decrements even when the thread was never
	 * added, while removeUserThread decrements only after a successful removal.
	 */
	private int count = 0;
	
	// JDI debug stuff
	private IJavaDebugTarget fDebugTarget;
	private JavaBreakpointManager fJavaBPManager;
	
	
	// Is the connection currently up and attached to the JVM?
	private boolean fIsAttached;
	
	// mapping of Java threads to SP threads
	private Hashtable fthreadMappings = new Hashtable();
	
	// cache of the IJavaStackFrame class
	static Class javaStackFrameClass = null;

	public JVMConnection(String hostIP, String port)
	{
		super();
		fHost = hostIP;
		fPort = port;
		fKey = JVMConnectionManager.createKey(hostIP, port);
		fIsAttached = false;
		fUserThreads = new Vector();
	}
	
	/**
	 * Connect to and attach to the JVM.
	 * @param locator 
	 * @return JVMConnection.ATTACH_ALREADY_ATTACHED or JVMConnection.ATTACH_ATTACHED
	 * or JVMConnection.ATTACH_FAILED
	 */
	public int connect(ISourceLocator locator)
	{
		// already connected?
		if (fIsAttached)
			return ATTACH_ALREADY_ATTACHED;

		// Create an empty launch configuration
		// We will use this stub launch configuration to create a JDI debug target
		ILaunchConfiguration config = LaunchUtils
				.createDummyLaunchConfig();
		// The launch is created without a source locator; the caller's locator is set only after
		// the attach succeeds.
		ILaunch	launch =  new Launch(config, ILaunchManager.DEBUG_MODE, null);		

		try
		{
			// Create a JDI debug target and attach to the JVM.
			fDebugTarget = LaunchUtils.createJavaDebugTarget(launch, null, fHost, fPort, 
					ATTACH_TIMEOUT, true, true, null); 
			
			// debugTarget == null represents an attach failure
			if (fDebugTarget == null)
				return ATTACH_FAILED;

			// attached successfully, so do post-attach init

			// create breakpoint manager for this debug target
			fJavaBPManager = new JavaBreakpointManager(fDebugTarget);
			
			// The filter is registered only after the breakpoint manager exists, since handling a
			// thread event consults fJavaBPManager. doCleanup removes it again.
			DebugPlugin.getDefault().addDebugEventFilter(this);

			// setup the source locators
			launch.setSourceLocator(locator);
		}
		// Log if the attach failed
		catch (CoreException e)
		{
			SPDUtils.logText("JVMConnection.connect() got CoreException " + e);
			return ATTACH_FAILED;
		}

		// This is set only on success, so a failed attach leaves the connection detached and a
		// later call to connect tries again.
		fIsAttached = true;
		return JVMConnection.ATTACH_ATTACHED;
	}

	/**
	 * Add Step Into or Step Over breakpoints to this JVM connection.
	 * Note that we only support SP breakpoints on methods.
	 * @param packageQualifiedTypeName name of type
	 * @param methodName name of method
	 * @param owningThread
	 */
	public void addSPEntryExitBreakpoints(String packageQualifiedTypeName, String methodName,
			SPDThread owningThread)
	{
		if (fJavaBPManager != null)
		{
			fJavaBPManager.addEntryExitBreakpoints(packageQualifiedTypeName, methodName, owningThread);
		}
	}

	/**
	 * @param userId id of user
	 * @param user user's thread
	 */
	public synchronized void addUser(String userId, SPDThread user)
	{
		count++;
		fUserThreads.add(user);
		SPDUtils.logText("JVMConnection adding user for connection id " + userId
				+ ", count now " + count);
	}

	/**
	 * @param userId id of user
	 * @param user user's thread
	 */
	public synchronized void removeUser(String userId, SPDThread user)
	{
		count--;
		fUserThreads.remove(user);
		SPDUtils.logText("JVMConnection removing user for connection id " + userId
				+ ", count now " + count);
		// For example, two addUser calls give a count of 2; the second removeUser brings it to 0
		// and disconnects from the JVM.
		if (count <= 0)
			disconnect();
	}
	
	/**
	 * Remove a user based on the thread pointer.
	 * @param user
	 */
	public synchronized void removeUserThread(SPDThread user)
	{
		if (fUserThreads.remove(user))
		{
			count--;
			SPDUtils.logText("JVMConnection removed by thread id, count now " + count);
			if (count <= 0)
				disconnect();
		}
	}

	/**
	 * Disconnect from the Java debug target and clean up.
	 */
	public void disconnect()  
	{
		// notify JDI that we are disconnecting
		fIsAttached = false;
		try
		{
			SPDUtils.logText("disconnecting from JVM...");
			// Any DebugException is ignored so that doCleanup always runs.
			if (fDebugTarget != null)
				fDebugTarget.disconnect();
		}
		catch (DebugException e)
		{
		}
		
		// cleanup debug plugin and breakpoint manager
		doCleanup();
	}

	/**
	 * Clean up the debug event filter and the breakpoint manager.
	 */
	public void doCleanup()
	{
		// remove the debug event filter and clean up the breakpoint manager
		DebugPlugin.getDefault().removeDebugEventFilter(this); 
		// doCleanup is also reached from a TERMINATE event after disconnect has already cleaned
		// up; the null check lets a second call skip the breakpoint manager.
		if (fJavaBPManager != null)
			fJavaBPManager.cleanup();
		fJavaBPManager = null;
		fIsAttached = false;
	}
	
	public String getKey() {
		return fKey;
	}

	/**
	 * Finds the frame with the given type and method name in a suspended thread,
	 * and all of the frames above it.
	 * @param packageQualifiedTypeName
	 * @param methodName
	 * @return vector of frames, or null
	 */
	public Vector getStackFrameAndAbove(String packageQualifiedTypeName, String methodName)
	{
		if (fDebugTarget== null)
			return null;
		
		// step through each suspended thread
		try {
			// Threads are searched in the order the target returns them. The per-thread overload
			// falls back to all frames when nothing matches, so the first suspended thread whose
			// frames can be read wins even if none of its frames match.
			IThread[] threads = fDebugTarget.getThreads();
			for ( int i=0; i < threads.length; i++ )
			{
				// don't retrieve frames from running threads
				if (!threads[i].isSuspended())
					continue;
				
				Vector v = getStackFrameAndAbove(threads[i], packageQualifiedTypeName, methodName);
				if (v != null)
					return v;
			}
		} catch (DebugException de)
		{		
			SPDUtils.logText("JVMConnection.getStackFrameAndAbove() 1 got DebugException " + de);
		}
		return null;
	}
	
	/**
	 * Returns the stack frame with the given type and method name and all frames above it,
	 * or if none are found all stack frames

	 * @param thread
	 * @param packageQualifiedTypeName
	 * @param methodName
	 * @return vector of frames, or null if the frames can't be retrieved
	 */
	public Vector getStackFrameAndAbove(IThread thread, String packageQualifiedTypeName, String methodName)
	{
		// List the stack frames for the thread
		IStackFrame[] stackFrames = null;
		try
		{
			stackFrames = thread.getStackFrames();
		}
		catch (DebugException e)
		{
			// The thread could have died before we can access the stack frames
			// so we must handle the error
			SPDUtils.logText("JVMConnection.getStackFrameAndAbove() 2 got DebugException " + e);
			return null;
		}
		
		// create a vector that represents the stack frames we want to return
		// Remove leading package for now, since SPD doesn't know how to ask for the fully 
		// qualified type name
		Vector v = null;
		// Frame 0 is the top of the stack, so "above" means frames 0 through i, the ones called
		// from the matching frame. A match at i = 2 returns frames 0, 1 and 2.
		for (int i = 0; i < stackFrames.length; i++)
		{
			IStackFrame stackFrame = stackFrames[i];
			// Get an IJavaStackFrame - debug interface to stack frame
			IJavaStackFrame javaStackFrame;
			// The IJavaStackFrame class is looked up once and kept in a static field for every
			// later frame and connection.
			Class adapter = javaStackFrameClass;
			if (adapter == null) {
				try {
					adapter = Class.forName("org.eclipse.jdt.debug.core.IJavaStackFrame"); //$NON-NLS-1$
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				javaStackFrameClass = adapter;
			}
			javaStackFrame = (IJavaStackFrame) stackFrame.getAdapter(adapter);

			try
			{
				// Retrieve type and method names from stack frame
				String stackFrameName = javaStackFrame.getDeclaringTypeName();
				// remove package from stack frame name, SPD only supports type name
				int index = stackFrameName.lastIndexOf('.');
				// lastIndexOf gives -1 when there is no dot, and substring(0) then keeps the whole
				// name; "com.x.Sample" becomes "Sample". A match is therefore only possible when
				// the caller passes an unqualified type name.
				if (index < stackFrameName.length())
					stackFrameName = stackFrameName.substring(index + 1);
				String stackFrameMethodName = javaStackFrame.getMethodName();
				// if this frame is the frame we are looking for, return that and all above
				if (packageQualifiedTypeName.equals(stackFrameName)
						&& methodName.equals(stackFrameMethodName))
				{
					// we got the stack frame we want, return the layer and all above it
					v = new Vector(i + 1);
					for (int j = 0; j <= i; j++)
					{
						v.add((IJavaStackFrame) stackFrames[j]);
					}
					return v;
				}
			} catch (DebugException de)
			{
				// A frame whose names cannot be read is skipped, and the search goes on with the
				// next frame.
				SPDUtils.logText("JVMConnection.getStackFrameAndAbove() 3 got DebugException " + de);
			}
		}
		
		// if we got here, we didn't find a stack frame with the matching name, return all stack frames
		v = new Vector(stackFrames.length);
		// No frame matched, so every frame is returned in stack order.
		for (int i = 0; i < stackFrames.length; i++)
		{
			IStackFrame stackFrame = stackFrames[i];
			// Get an IJavaStackFrame - debug interface to stack frame
			Class adapter = javaStackFrameClass;
			if (adapter == null) {
				try {
					adapter = Class.forName("org.eclipse.jdt.debug.core.IJavaStackFrame"); //$NON-NLS-1$
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				javaStackFrameClass = adapter;
			}
			IJavaStackFrame stackFrame2 = (IJavaStackFrame) stackFrame.getAdapter(adapter);
			v.add(stackFrame2);
		}
		return v;		
	}
	
	/**
	 * Tell the Java debug target to resume.
	 */
	public void resumeJVM()
	{
		if (fDebugTarget != null)
		{
			try
			{
				SPDUtils.logText("Telling Java debug target to resume...");
				fDebugTarget.resume();
			}
			catch (DebugException e)
			{
			}
		}
	}
	
	/**
	 * Filter debug events from the JVM.
	 */
	public DebugEvent[] filterDebugEvents(DebugEvent[] receivedEvents) {
		
    	if (receivedEvents == null || receivedEvents.length < 1)
    	{
    		return receivedEvents;
    	}
    	// get debug element that is the source of the event
    	DebugEvent temp = receivedEvents[0];
    	// Only the source of the first event decides whether the whole array belongs to this
    	// connection's target.
    	if (temp.getSource() instanceof IDebugElement) {
    		IDebugElement de = (IDebugElement)temp.getSource();
    		// if this debug event did not come from our debug target, 
    		// return the received events and let the event filter get the event
    		if (de.getDebugTarget() != fDebugTarget)
    			return receivedEvents;
    	}
    	else
    	{
    		return receivedEvents;
    	}
		
		Vector unprocessedEvents = new Vector();
		// Events are grouped by source, so each group passed to a handler shares one thread or one
		// target.
		Enumeration groupedEvents = groupEvents(receivedEvents);
		while (groupedEvents.hasMoreElements()) {
			Vector v = (Vector) groupedEvents.nextElement();
			DebugEvent debugEvents[] = (DebugEvent[]) v.toArray(new DebugEvent[v.size()]);
				
			Object source = debugEvents[0].getSource();
			
			// is it a debug target debug event
			if (source instanceof IDebugTarget) 
			{
				handleDebugTargetDebugEvents(debugEvents);
				continue;
			}
			else
			// is it a  thread debug event
			if (source instanceof IThread) {
				handleThreadDebugEvents(debugEvents);
				continue;
			}
			else
			// is it a stackframe debug event
			if (source instanceof IStackFrame) 
			{
				IStackFrame frame = (IStackFrame) source;
				continue;
			}
			// default is where we put debug events we dont filter
			unprocessedEvents.addAll(v);
		}
		
		// the received events are passed on unfiltered
		return receivedEvents;
	}

	/**
	 * Group events by their source.
	 */
	protected Enumeration groupEvents(DebugEvent events[]) {
		Hashtable groupedEvents = new Hashtable();
		for (int i = 0; i < events.length; i++) {
			// get the source of the debug event
			Object source = events[i].getSource();
			// is the source already in the hashtable?
			Vector v = (Vector) groupedEvents.get(source);
			if (v == null) {
				// create a new vector of debug events
				v = new Vector();
				groupedEvents.put(source, v);
			}
			// add the debug event to the vector
			v.add(events[i]);
		}
		return groupedEvents.elements();
	}	

	/**
	 * Handle JDT debug events from the debug target.
	 * @param debugEvents
	 */
	public void handleDebugTargetDebugEvents(DebugEvent debugEvents[]) {
		// Only a TERMINATE from this connection's own target triggers cleanup; events from other
		// targets are ignored.
		if (debugEvents[0].getSource() == fDebugTarget) 
		{
			for (int i = 0; i < debugEvents.length; i++) 
			{
				switch (debugEvents[i].getKind()) 
				{
				case DebugEvent.TERMINATE:
					doCleanup();
					break;
				default:
					break;
				}
			}		
		}
	}

	/**
	 * Handle JDT debug events from a thread.
	 * JDT tells us to suspend a thread that hit a breakpoint.
	 * JDT also tells us to suspend for step end.
	 * @param debugEvents debug events that came from the thread
	 */
	public void handleThreadDebugEvents(DebugEvent debugEvents[])
	{
		int action = ACTION_NONE;
		int maxAction = ACTION_NONE;
		// Only the first BREAKPOINT suspend of the group reads the thread's breakpoints; later
		// ones reuse that result.
		boolean firstBreakpointEncountered = false;
		IBreakpoint hitBreakpoint = null;
		IThread jdiThread = null;
		
		// for each event, setup the request
		for (int i = 0; i < debugEvents.length; i++) 
		{
			DebugEvent debugEvent = debugEvents[i];
			SPDUtils.logText("Java debug event: " + debugEvent);
			int kind = debugEvent.getKind();
			int detail = debugEvent.getDetail();
			action = ACTION_NONE;
			// Every event of a group has the same source, so after the loop jdiThread is that one
			// thread.
			jdiThread = (IThread)debugEvent.getSource();
			switch (kind)
			{
				// other event kinds need no action
				default:    
					break;
					
				// if the thread is suspended
				case DebugEvent.SUSPEND:
					IThread thread = (IThread) debugEvent.getSource();
					switch (detail)
					{
					case DebugEvent.STEP_END:
						action = ACTION_SUSPEND_STEPEND;
						break;
					case DebugEvent.BREAKPOINT:
						// only the first breakpoint suspend event checks the breakpoints
						if (!firstBreakpointEncountered)
						{
							IBreakpoint[] breakpoints = thread.getBreakpoints();
							if (breakpoints != null)
								for (int j = 0; j < breakpoints.length; j++)
								{
									int act = handleBreakpointHit(breakpoints[j]);
									// Among the thread's breakpoints, the one asking for the
									// strongest action is kept; on a tie the earlier one stays.
									if (act > action)
									{
										hitBreakpoint = breakpoints[j];
										action = act;
									}
								}
							firstBreakpointEncountered = true;
						}
						break;
					case DebugEvent.CLIENT_REQUEST:
						action = ACTION_SUSPEND;
						break;
					case DebugEvent.EVALUATION:
						action = ACTION_SUSPEND;
						break;
					case DebugEvent.EVALUATION_IMPLICIT:
						action = ACTION_NONE;
						break;
					default:
						action = ACTION_NONE;
						break;
					}
				break;
			}
			
			// build up the current action request
			if (action > maxAction)
				maxAction = action;
		}

		// take the action request on the entire debug event group
		doActionRequest(maxAction, hitBreakpoint, jdiThread);
	}

	/**
	 * Take the appropriate action to implement the action request.
	 * @param action request, ACTION_NONE, ACTION_RESUME, etc
	 * @param hitBreakpoint breakpoint that was hit
	 * @param jdiThread thread that we are taking the action request on
	 */
	private void doActionRequest(int action, IBreakpoint hitBreakpoint, IThread jdiThread) 
	{
		boolean endStep = false;
		switch (action)
		{
		case ACTION_NONE:
			SPDUtils.logText("Java action request ACTION_NONE");
			break;
		case ACTION_RESUME:
			SPDUtils.logText("Java action request ACTION_RESUME");
			if (jdiThread != null)
			{
				try
				{
					jdiThread.resume();
				}
				catch (DebugException e)
				{
					// throws the exception only if the thread can't be resumed
				}
			}
			break;
		case ACTION_SUSPEND_STEPEND:
			// A step end is handled as a suspend, but it also tells the owning thread that a step
			// finished.
			endStep = true;
			// fall through
		case ACTION_SUSPEND:
			SPDUtils.logText("Java action request ACTION_SUSPEND");
			JavaSPBPGroup bpGroup = null;
			SPDThread spThread = (SPDThread)fthreadMappings.get(jdiThread);
			if (spThread == null)
			{
				// do we own the breakpoint?  If so, it will map to a thread
				if (hitBreakpoint != null && hitBreakpoint instanceof IJavaMethodBreakpoint)
				{
					bpGroup = fJavaBPManager.getBPGroup(hitBreakpoint); 
					if (bpGroup != null)
					{
						spThread = bpGroup.getOwningThread();
						// The mapping is remembered so later suspends of this Java thread reach
						// the same owner without a breakpoint lookup. The fallback to the first
						// user below is not remembered.
						fthreadMappings.put(jdiThread, spThread);
					}
				}
				
				// For threads without a known owner we will just use the first user's thread.
				if (spThread == null && fUserThreads.size() > 0)
				{
					spThread = (SPDThread)fUserThreads.get(0);
				}
			}
			// if we found a user thread that this belongs to
			if (spThread != null)
			{
				// is this a Java thread?
				IJavaThread javaThread = null; 
				if (jdiThread instanceof IJavaThread)
					javaThread = (IJavaThread) jdiThread;
				boolean isSPBP = false;
				// isSPBP tells the owning thread whether the suspend came from one of the SP entry
				// or exit breakpoints.
				if (hitBreakpoint != null)
					isSPBP = fJavaBPManager.isSPEntryBreakpoint(hitBreakpoint) || 
							fJavaBPManager.isSPExitBreakpoint(hitBreakpoint);
				spThread.setSuspendedJava(this, javaThread, hitBreakpoint, isSPBP, endStep);
			}
			break;
		}
	}

	/**
	 * A breakpoint belonging to this thread has been hit.
	 * Return the action request.
	 * @return the action request
	 */
	protected int handleBreakpointHit(IBreakpoint breakpoint) 
	{
		SPDUtils.logText("Handling breakpoint: " + breakpoint);
		int action = ACTION_NONE;
		if (fJavaBPManager.isSPEntryBreakpoint(breakpoint))
		{
			action = ACTION_SUSPEND;
		}
		else if (fJavaBPManager.isSPExitBreakpoint(breakpoint))
		{
			// Hitting an SP exit breakpoint resumes the thread, while entry breakpoints and
			// breakpoints of others suspend it.
			action = ACTION_RESUME;
		}
		else
		{
			// we don't own the breakpoint, suspend the thread
			action = ACTION_SUSPEND;
		}
		return action;
	}

	/**
	 * Returns the IJavaDebugTarget associated with this JVM connection.
	 * @return IJavaDebugTarget The IJavaDebugTarget or null.
	 */
	public IJavaDebugTarget getDebugTarget()
	{
		return fDebugTarget;
	}

	/**
	 * Pass a Java breakpoint change on to the debug target.
	 */
	public void processJavaBreakpointChange(final IJavaBreakpoint breakpoint,
										 	final IMarkerDelta delta) 
	{
		if (fDebugTarget != null)
		{
            // Let the debug target handle it asynchronously
            SPDUtils.getDisplay().asyncExec(new Runnable() 
            {
                public void run() 
                {
        			// fDebugTarget is read when the runnable runs on the display thread, not when
        			// it is queued.
        			fDebugTarget.breakpointChanged(breakpoint, delta);
                }
            });
		}
	}
	
	public boolean isAttached()
	{
		return fIsAttached;
	}
}
