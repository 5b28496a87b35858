package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget;
import com.ibm.debug.wsa.extensions.java.IJavaElementThread;
import com.ibm.debug.wsa.extensions.java.IJavaThreadDescriptor;
import com.ibm.debug.wsa.extensions.java.IStepByStep;

import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * WSA model presentation of a Java element debug target.
 */

public class WSAJavaElementDebugTarget extends WSADebugTarget {
	protected WSAJavaDebugTarget fJavaDebugTarget;
	protected IJavaElementDebugTarget fJavaElementDebugTarget;
	
	/**
	 * Constructor
	 * 
	 * @param wsaLaunch the controlling WSA launch
	 * @param javaElementDebugTarget the underlying Java element debug target
	 * @param wsaJavaDebugTarget the WSA Java debug target this element target belongs to
	 */
	 
	public WSAJavaElementDebugTarget(ILaunch wsaLaunch, IJavaElementDebugTarget javaElementDebugTarget, WSAJavaDebugTarget wsaJavaDebugTarget) {
		super(wsaLaunch, javaElementDebugTarget);
		fJavaElementDebugTarget = javaElementDebugTarget;
		fJavaDebugTarget = wsaJavaDebugTarget;
		// Both fields are assigned before the threads are updated, because createThread reads
		// fJavaDebugTarget.
		updateThreads();
	}
	
	/**
	 * Set entry/exit mode on the underlying Java element debug target.
	 *
	 * @param entryExitOn if true entry/exit are turned on, if false they are off
	 */
	 
	public void setEntryExitMode(boolean entryExitOn) {
		fJavaElementDebugTarget.setEntryExitMode(entryExitOn);
	}
	
	/**
	 * Returns the identifier of the underlying Java element debug target.
	 */
	 
	public String getJavaElementId() {
		return fJavaElementDebugTarget.getJavaElementId();
	}

	public void addConnection(Socket dbgagentSocket) {
		fJavaElementDebugTarget.addConnection(dbgagentSocket);
	}
	
	public void setStepByStepMode(boolean stepByStepOn) {
		// Targets that do not implement IStepByStep ignore the request without any error.
		if (fJavaElementDebugTarget instanceof IStepByStep) {
			((IStepByStep)fJavaElementDebugTarget).setStepByStepMode(stepByStepOn);
		}
	}
	
	/**
	 * Filters the given events depending on the type of their source.  Returns
	 * <code>null</code> when no events remain to be propagated.
	 */
	 
	public DebugEvent[] filterDebugEvents(DebugEvent[] events) {
		// Null or empty input is returned unchanged, not as null.
		if (events == null || events.length < 1) {
			return events;
		}

		// if source of event isn't assignable to IDebugElement then never mind the event

		DebugEvent event = events[0];

		// Only the first event decides whether the batch is examined. A batch from another source
		// or another target is passed on untouched.
		if (!(event.getSource() instanceof IDebugElement)) {
			return events;
		}
	
		// if the debug target of the event source isn't this one then never mind the event

		IDebugTarget target = ((IDebugElement) event.getSource()).getDebugTarget();

		if (target != fSubDebugTarget) {
			return events;
		}
	
		// filter the vector by grouping the events by their type
		Vector filteredEventVector = new Vector();
		// Each element is a Vector of events. The source of its first event decides how that group
		// is handled.
		Enumeration groupedEventsEnum = groupEvents(events);
		while (groupedEventsEnum.hasMoreElements()) {
			// transform the grouped event Vector to a Java event array
			Vector eventVector = (Vector)groupedEventsEnum.nextElement();
			DebugEvent[] eventGroup = new DebugEvent[eventVector.size()];
			eventGroup = (DebugEvent[])eventVector.toArray(eventGroup);

			Object source = eventGroup[0].getSource();
			
			if (source instanceof IDebugTarget) {
				for (int i = 0; i < eventGroup.length; i++) {
				    event = eventGroup[i];
				    
					// From a debug target, only CREATE and TERMINATE are propagated; every other
					// kind is dropped.
					switch (event.getKind()) {
						// propagate creation and termination of the debug target
						
						case DebugEvent.CREATE:
							filteredEventVector.add(eventGroup[i]);	
							break;
						
						case DebugEvent.TERMINATE:
							filteredEventVector.add(eventGroup[i]);	
							break;
					}
				}
			} else if (source instanceof IThread) {
				WSAThread wsaThread = getWSAThread((IThread) source);

				if (wsaThread != null) {                        
					wsaThread.handleDebugEvents(eventGroup);
				}
				
				// clean up terminated threads and propagate thread creation and termination
				for (int i = 0; i < eventGroup.length; i++) {
					int eventKind = eventGroup[i].getKind();
					
					if (eventKind == DebugEvent.TERMINATE) {
						threadTerminated(wsaThread);
						filteredEventVector.add(eventGroup[i]);	
					} else if (eventKind == DebugEvent.CREATE) {
						filteredEventVector.add(eventGroup[i]);
					}
				}
			} else if (source instanceof IStackFrame) {
				IStackFrame frame = (IStackFrame) source;
				IThread thread = frame.getThread();

				// let the matching WSA stack frame handle its events
				WSAThread wsaThread = getWSAThread((IJavaElementThread) thread);

				if (wsaThread != null) {
					WSAStackFrame wsaFrame = (WSAStackFrame) wsaThread.getWSAStackFrame(frame);
					
					if (wsaFrame != null) {
						wsaFrame.handleDebugEvents(eventGroup);
					}
				}
			} else {
				// if none of the above, just re-dispatch the events
				for (int i = 0; i < eventGroup.length; i++) {
					// Events from any other kind of source are all passed through.
					filteredEventVector.add(eventGroup[i]);
				}
			}
		}
		// Null tells the caller that nothing remains to propagate.
		if (filteredEventVector.isEmpty()) {
			return null;
		} else {
			DebugEvent[] filteredEvents = new DebugEvent[filteredEventVector.size()];
			filteredEvents = (DebugEvent[])filteredEventVector.toArray(filteredEvents);
			return filteredEvents;
		}
	}

	/**
	 * Create a WSAThread for the IThread.  A WSAThread is only created when
	 * a corresponding WSAJavaThread can be found.
	 *
	 * @param thread the thread to create a WSAThread from
	 * @return the created WSAThread, or <code>null</code> if none was created
	 */
	 
	protected WSAThread createThread(IThread thread) {
		// Threads that are not Java element threads never get a WSA thread.
		if (!(thread instanceof IJavaElementThread)) {
			 return null;
		}

		WSAThread wsaThread = null;
		IJavaElementThread wsaJavaElementThread = (IJavaElementThread) thread;
		IJavaThreadDescriptor threadDesc = wsaJavaElementThread.getJavaThreadDescriptor();
		// The link is found by matching both the thread group name and the thread name.
		WSAJavaThread wsaJavaThread = fJavaDebugTarget.getWSAJavaThread(threadDesc.getThreadGroupName(), threadDesc.getThreadName());
		
		// Only create WSAThread hierarchy if it has a WSAJavaThread we can link.
		
        if (wsaJavaThread != null) {
        	wsaThread = new WSAJavaElementThread(fJavaDebugTarget, wsaJavaElementThread, wsaJavaThread);
	        // A thread is registered in both the map and the list only when a WSAJavaThread was
	        // linked. Otherwise null is returned and nothing is recorded.
	        fThreads.put(thread, wsaThread);
	        fWSAThreads.add(wsaThread);
        }

		return wsaThread;
	}
	
    public WSAJavaDebugTarget getWSAJavaDebugTarget() {
    	return fJavaDebugTarget;
    }
	
}
