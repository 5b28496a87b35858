/*
 * Manages one debugger connection to a JVM identified by host and port. connect attaches through a
 * throwaway launch, creates a breakpoint manager and registers this object as a debug event
 * filter. Users are counted through addUser and removeUser, and when the count reaches zero the
 * target is disconnected and cleanup unregisters the filter. Events from this connection's own
 * target are grouped by source. Target termination triggers cleanup, while thread suspends are
 * reduced to one action request that either resumes the thread or hands it to the Java thread
 * service with its owning SPDThread.
 */
package com.ibm.debug.spd.java.internal;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.services.SPDThreadServiceExtensionManager;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.java.internal.core.JavaDebugThreadService;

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

public class JVMConnection implements IDebugEventFilter {

  /**
   * Passed to jvmAttach as its timeout; with 0 the retry loop there never runs, so exactly one
   * attach attempt is made.
   */
  private static final int ATTACH_TIMEOUT = 0; // no timeout
  public static final int ATTACH_ALREADY_ATTACHED = 1;
  public static final int ATTACH_ATTACHED = 2;
  public static final int ATTACH_FAILED = 3;
  
  /**
   * Action codes are ordered by priority: when several events or breakpoints are merged, the
   * larger value wins, so a step end outranks a suspend, which outranks a resume.
   */
  private static final int ACTION_NONE = 0; 
  private static final int ACTION_RESUME = 1; 
  private static final int ACTION_SUSPEND = 2; 
  private static final int ACTION_SUSPEND_STEPEND = 3; 

  private String fHost;
  private String fPort;
  private String fKey;
  private Vector fUserThreads;

  /**
   * Number of registered users, raised by addUser and lowered by the remove methods; disconnect
   * happens once it is zero or below.
   */
  private int count = 0;
  
  private IJavaDebugTarget fDebugTarget;
  private JavaBreakpointManager fJavaBPManager;

  private boolean fIsAttached;

  /**
   * Maps an IThread of the target to the SPDThread that owns it, filled the first time a
   * breakpoint group resolves the owner.
   */
  private Hashtable fthreadMappings = new Hashtable();
  
  public JVMConnection(String host, String port) {
	fHost = host;
	fPort = port;
    fKey = JVMConnectionManager.createKey(host, port);
    fIsAttached = false;
    fUserThreads = new Vector();
  }

  public int connect(ISourceLocator sourceLocator) {
	  
	// A second connect while attached does nothing, so the target and breakpoint manager are not
	// created twice.
	if (fIsAttached) {
		return ATTACH_ALREADY_ATTACHED;
	}
	
	ILaunchConfiguration dummyLaunchConfig = LaunchUtils.createDummyLaunchConfig();
	ILaunch dummyLaunch = new Launch(dummyLaunchConfig, ILaunchManager.DEBUG_MODE, null);
	  
    try {
      // Returns null when no VM could be attached, in which case no filter is registered and
      // fIsAttached stays false.
      fDebugTarget = LaunchUtils.createJavaDebugTarget(dummyLaunch, null,
          fHost, fPort, ATTACH_TIMEOUT, true, true, null);
      if (fDebugTarget == null) {
        return ATTACH_FAILED;
      } else {
        // The target was successfully attached
        // We should have a Java debug target here.
        try {
          // Need to wait a bit to allow the attach in the JVM to complete
          // before suspending.
          Thread.sleep(5000); // wait 5 secs
         } catch (Exception e) {
        }
        // The breakpoint manager is created only after the post-attach wait, and before the filter
        // is registered, because breakpoint handling calls into it.
        fJavaBPManager = new JavaBreakpointManager(fDebugTarget);
      }
      
      // From here on every debug event in the platform passes through filterDebugEvents.
      DebugPlugin.getDefault().addDebugEventFilter(this);
      
      dummyLaunch.setSourceLocator(sourceLocator);
      
    } catch (CoreException e) {
      SPDUtils.logText("JVMConnection.connect() got CoreException " + e);
      return ATTACH_FAILED;
    }
    
    // successfully connected and initialized
    fIsAttached = true;
    return ATTACH_ATTACHED;
  }

  public void addSPEntryExitBreakpoints(String className,
		      String methodName, SPDThread thread) {
	  
	  if (fJavaBPManager != null) {
		  fJavaBPManager.addEntryExitBreakpoints(className, methodName, thread);
	  }
  }
  
  /**
   * Add a user for this VM connection. If there are no users left
   * then this VM connection can be terminated.
   * 
   * @param connectionId - Owning connection Id.
   */
  public synchronized void addUser(String connectionId, SPDThread thread) {
	  // Each call counts once, even for a thread already in the list, so adds and removes must be
	  // paired.
	  count++;
	  fUserThreads.add(thread);
	  SPDUtils.logText("JVMConnection adding user for connection id " + connectionId + ", count now " + count);
  }

  public synchronized void removeUser(String connectionId, SPDThread thread) {
	  count--;
	  fUserThreads.remove(thread);
	  SPDUtils.logText("JVMConnection removing user for connection id " + connectionId + ", count now " + count);
	  // The last user leaving disconnects the JVM; the connection object itself stays in the
	  // manager's table.
	  if (count <= 0) {
		  disconnect();
	  }
  }

  public synchronized void removeUserThread(SPDThread thread) {
	  // The count is lowered only if the thread was registered here, so JVMConnectionManager can
	  // call this on every connection without disturbing unrelated ones.
	  if (fUserThreads.remove(thread)) {
		  count--;
		  SPDUtils.logText("JVMConnection removed by thread id, count now " + count);
		  if (count <= 0) {
			  disconnect();
		  }
	  }
  }
  
  public void disconnect() {
    fIsAttached = false;
    try {
		SPDUtils.logText("disconnecting from JVM...");
	    if (fDebugTarget != null) {
	    	// Disconnect failures are ignored so that cleanup below still runs.
	    	fDebugTarget.disconnect();
	    }
	} catch (DebugException e) {
	}

	doCleanup();
  }
  
  public void doCleanup() {
	//stop listening for debug event filters
	DebugPlugin.getDefault().removeDebugEventFilter(this);

    //cleanup java breakpoint stuff from target
	if (fJavaBPManager != null) {
		fJavaBPManager.cleanup();		
	}
	// Cleared so later calls to addSPEntryExitBreakpoints are skipped until connect creates a new
	// manager.
	fJavaBPManager = null;
	
	fIsAttached = false;
  }

  public String getKey() {
	return fKey;
  }

  public Vector getStackFrameAndAbove(String className, String methodName) {
	  if (fDebugTarget == null) {
		  return null;
	  } else {
		  Vector stackFrames = null;
		  
		  try {
			IThread[] threads = fDebugTarget.getThreads();
			// Only suspended threads are searched; running threads have no stack to inspect.
			for (int i=0; i<threads.length; i++) {
				if (threads[i].isSuspended()) {
					// The per-thread overload returns null only when the frames cannot be read, so
					// this returns the result for the first suspended thread whose stack is
					// readable, whether or not the method matched.
					stackFrames = getStackFrameAndAbove(threads[i], className, methodName);
					if (stackFrames != null) {
						return stackFrames;
					}
				}
			}
			
			return null;
		  } catch (DebugException e) {
			  SPDUtils.logText("JVMConnection.getStackFrameAndAbove() 1 got DebugException " + e);
		  }
	  }
	  
	  return null;
  }
  
  public Vector getStackFrameAndAbove(IThread thread, String className, String methodName) {
	  IStackFrame[] frames = null;
	  try {
		frames = thread.getStackFrames();
	  } catch (DebugException e1) {
		  SPDUtils.logText("JVMConnection.getStackFrameAndAbove() 2 got DebugException " + e1);
		  
		  return null;
	  }

	  for (int i=0; i<frames.length; i++) {
		  IJavaStackFrame jFrame = frames[i].getAdapter(IJavaStackFrame.class);
		  try {
			  // The declaring type is reduced to its simple name, so "a.b.C" becomes "C" and is
			  // compared with the caller's unqualified class name.
			  String cname = jFrame.getDeclaringTypeName();
			  int index = cname.lastIndexOf('.');
			  if (index < cname.length()) {
				  cname = cname.substring(index+1);
			  }
			  String mname = jFrame.getMethodName();
			  
			  if (className.equals(cname) && methodName.equals(mname)) {
				  // got it; return all frames from this one and above
				  Vector jframes = new Vector(i+1);
				  for (int j=0; j<=i; j++) {
					  jframes.add((IJavaStackFrame) frames[j]);
				  }
				  
				  return jframes;  
			  }
		} catch (DebugException e) {
			// A frame that cannot be read is skipped and the search continues with the next one.
			SPDUtils.logText("JVMConnection.getStackFrameAndAbove() 3 got DebugException " + e);
		}
	  }

	  // did not find matching method
	  Vector jframes = new Vector(frames.length);
	  for (int i=0; i<frames.length; i++) {
		  IJavaStackFrame frame = frames[i].getAdapter(IJavaStackFrame.class);
		  jframes.add(frame);
	  }

	  return jframes;  
  }
  
  public void resumeJVM() {
	  if (fDebugTarget != null) {
		  try {
			  SPDUtils.logText("Telling Java debug target to resume...");
			  fDebugTarget.resume();
		} catch (DebugException e) {
			SPDUtils.logText("JVMConnection.resumeJVM() got DebugException " + e);
		}
	  }  
  }
  
  public DebugEvent[] filterDebugEvents(DebugEvent[] events) {
	  
	  // Empty or null input is passed back unchanged.
	  if (events == null || events.length < 1) {
		  return events;
	  }
	  
	  // Only events on our debug target are handled. The events are expected
	  // to belong to a single debug target, so only the first one is checked
	  // for applicability.
	  DebugEvent event = events[0]; // there should always be at least one in the array
	  
	        if (!(event.getSource() instanceof IDebugElement)) { 
	        	// not a debug element; should always be, but if not return the events unfiltered...
		        return events;
	        }
	        IDebugTarget debugTarget =  ((IDebugElement) event.getSource()).getDebugTarget();
	        // Events whose first source belongs to another target are left alone, so other debug
	        // sessions are unaffected.
	        if (debugTarget != fDebugTarget) {
	        	// not on one of our debug target; return the events unfiltered
		        return events;
	        }

	        Vector unfilteredEvents = new Vector(); // list of events not handled here
	        
	        // Events are handled per source, so each thread's suspend details are merged
	        // separately; the Hashtable does not keep the original event order between sources.
	        Enumeration groupedEvents = groupEvents(events);
	        while (groupedEvents.hasMoreElements()) {
		        Vector eventVector = (Vector) groupedEvents.nextElement();
		        DebugEvent[] eventSet = new DebugEvent[eventVector.size()];
		        eventSet = (DebugEvent[])eventVector.toArray(eventSet);
	        	
		        Object source = eventSet[0].getSource();
		        // Target events are checked for termination; thread events may suspend or resume
		        // the thread.
		        if (source instanceof IDebugTarget) {
		        	handleDebugTargetDebugEvents(eventSet);
		        } else if (source instanceof IThread) {
		        	handleThreadDebugEvents(eventSet);
		        } else if (source instanceof IStackFrame) {
		        	IStackFrame frame = (IStackFrame) source; 
		        } else {
			        // for other debug elements, collect the events untouched
			        unfilteredEvents.addAll(eventVector);
		        }
	        }

	        return events;
  }
  
  protected Enumeration groupEvents(DebugEvent events[]) {
      // Keys are the event sources, so all events from the same thread or target end up in one
      // vector.
      Hashtable result= new Hashtable();
      for (int i= 0; i < events.length; i++) {
          Object source= events[i].getSource();
          Vector vector = (Vector)result.get(source);
          if (vector == null) {
	              vector = new Vector();
    	          result.put(source, vector);
          }
          vector.add(events[i]);
      }
      return result.elements();
  }
  
  public void handleDebugTargetDebugEvents(DebugEvent events[]) {
	  
	  if (events[0].getSource() != fDebugTarget) {
		  // should not get here
		  return;
	  }
	  
	  for (int i=0; i<events.length; i++) {
		  switch (events[i].getKind()) {
		  // A terminated target gets the same cleanup as an explicit disconnect, but fIsAttached
		  // is reset without calling disconnect on the target.
		  case DebugEvent.TERMINATE:
			  // cleanup
			  doCleanup();
			  break;
		  }
	  }
  }
  
  public void handleThreadDebugEvents(DebugEvent events[]) {
	  
	  // Collects the highest-priority action over all events in the set, plus the breakpoint that
	  // produced it.
	  boolean breakpointsHandled = false;
	  int actionRequest = ACTION_NONE;
	  
	  IBreakpoint interestingBreakpoint = null; // means null if no enabled sp breakpoint hit
	  IThread eventSource = null;
	  
	  for (int eventIndex=0; eventIndex<events.length; eventIndex++) {
		  
		  DebugEvent event = events[eventIndex];
	  
		  SPDUtils.logText("Java debug event: " + event);

		  int currentAction = ACTION_NONE;
		  int detail = event.getDetail();
		  
		  // The events were grouped by source, so every event here has the same thread and the
		  // last value is passed to doActionRequest.
		  eventSource = (IThread) event.getSource();
		  
		  switch (event.getKind()) {
		  case DebugEvent.SUSPEND:
			  IThread javaThread= (IThread)event.getSource();
			  switch (detail) {
			  case DebugEvent.STEP_END:
				  currentAction = ACTION_SUSPEND_STEPEND;
				  break;
			  case DebugEvent.BREAKPOINT:
				  // Only the first breakpoint suspend in the set is processed; it covers all
				  // breakpoints the thread is stopped at.
				  if (!breakpointsHandled) {
					  // only the first breakpoint suspend in the set is processed;
					  // it covers all breakpoints the thread is stopped at
					  IBreakpoint[] breakpoints = javaThread.getBreakpoints();
					  if (breakpoints != null) {
						  for (int i=0; i<breakpoints.length; i++) {
							  int action = handleBreakpointHit(breakpoints[i]);
							  // Strictly greater keeps the first breakpoint with the top action;
							  // for an SP entry (SUSPEND, 2) and an SP exit (RESUME, 1) the entry
							  // breakpoint wins.
							  if (action > currentAction) {
								  currentAction = action;
								  interestingBreakpoint = breakpoints[i];
							  }
						  }
					  }
					  breakpointsHandled = true;
				  }
				  break;
			  case DebugEvent.CLIENT_REQUEST:
				  currentAction = ACTION_SUSPEND;
				  break;
			  case DebugEvent.EVALUATION:
				  currentAction = ACTION_SUSPEND;
				  break;
			  case DebugEvent.EVALUATION_IMPLICIT:
				  currentAction = ACTION_NONE;
				  break;
			  }

			  break;
		  }
		  
		  // remember the most interesting request
		  if (currentAction > actionRequest) {
			  actionRequest = currentAction;
		  }
	  }
	  // One action is taken per thread event set, so a thread is never resumed and suspended for
	  // the same stop.
	  doActionRequest(actionRequest, interestingBreakpoint, eventSource);
  }
  
  private void doActionRequest(int action, IBreakpoint breakpoint, IThread thread) {
	  switch (action) {
	  case ACTION_NONE:
		  SPDUtils.logText("Java action request ACTION_NONE");
		  break;
	  case ACTION_RESUME:
		  SPDUtils.logText("Java action request ACTION_RESUME");
		  if (thread != null) {
			  try {
				thread.resume();
			  } catch (DebugException e) {
			  }
		  }
		  break;
	  case ACTION_SUSPEND_STEPEND:
		  // falls through to suspend handling, flagged as step end
	  case ACTION_SUSPEND:
		  SPDUtils.logText("Java action request ACTION_SUSPEND");
		  SPDThread spdThread = null;
		  // find associated thread
		  spdThread = (SPDThread)fthreadMappings.get(thread);
		  if (spdThread == null) {
			  // no mapping before, so get from JavaSPBPGroup
			  if (breakpoint != null && breakpoint instanceof IJavaMethodBreakpoint) {
				  JavaSPBPGroup bpGroup = fJavaBPManager.getBPGroup(breakpoint);
				  if (bpGroup != null) {
					  spdThread = bpGroup.getOwningThread();
					  fthreadMappings.put(thread, spdThread);
				  }
			  }
		  }
		  // no mapping, return first owning thread
		  if (spdThread == null && fUserThreads.size()>0) {
			  spdThread = (SPDThread) fUserThreads.get(0);
		  }
		  // got SPDThread
		  if (spdThread != null) {
			  IJavaThread javaThread = null;
			  if (thread instanceof IJavaThread) {
				  javaThread = (IJavaThread)thread;
			  }
			  // check if breakpoint is the special SP ones
			  boolean isSpecialBP = false;
			  if (breakpoint != null) {
				  // Entry and exit breakpoints are flagged so the thread service can tell them
				  // apart from user breakpoints.
				  isSpecialBP = fJavaBPManager.isSPEntryBreakpoint(breakpoint) || fJavaBPManager.isSPExitBreakpoint(breakpoint);
			  }
			  
			  JavaDebugThreadService threadService = (JavaDebugThreadService)SPDThreadServiceExtensionManager.getInstance().getService("Java");
			  // STEP_END is passed as a flag, which is the only difference between the two suspend
			  // actions.
			  threadService.setSuspendedJava(this, javaThread, breakpoint, isSpecialBP, action==ACTION_SUSPEND_STEPEND, spdThread);
		  }
		  break;
	  }
  }

  protected int handleBreakpointHit(IBreakpoint breakpoint) {
	  int actionRequest = ACTION_NONE;
	  
	  SPDUtils.logText("Handling breakpoint: " + breakpoint);
	  
	  // Entry breakpoints stop the thread for the remote debugger, exit breakpoints let it run on,
	  // and any other breakpoint is treated as a user breakpoint and stays halted.
	  if (fJavaBPManager.isSPEntryBreakpoint(breakpoint)) {
			  actionRequest = ACTION_SUSPEND;
	  } else if (fJavaBPManager.isSPExitBreakpoint(breakpoint)) {
			  actionRequest = ACTION_RESUME;
	  } else {
		  // could be a programmer breakpoint, tell remote debugger that breakpoint was hit
		  // and, stay halted in the JVM
		  actionRequest = ACTION_SUSPEND;
	  }
	  
	  return actionRequest;
  }
  
  public IJavaDebugTarget getDebugTarget() {
	  return fDebugTarget;
  }
  
  public void processJavaBreakpointChange(IJavaBreakpoint breakpoint, IMarkerDelta delta) {
	  if (fDebugTarget != null) {
		  // The change is forwarded later on the display thread, and fDebugTarget is read at that
		  // time rather than when this call is made.
		  SPDUtils.getDisplay().asyncExec(new Runnable() {
			  public void run() {
				  fDebugTarget.breakpointChanged(breakpoint, delta);
			  }
		  });
	  }
  }
  /**
   * Reports whether connect succeeded and neither a disconnect nor a cleanup has happened since.
   */
  public boolean isAttached(){
	  return fIsAttached;
  }
}
