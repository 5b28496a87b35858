package com.ibm.debug.wsa.internal.core;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;

/**
 * Thread element that belongs to an owning Java thread.
 */
public abstract class WSAThreadElement extends WSAJavaElementThread implements IWSAThreadElement
{
  	protected WSAJavaThread fOwningJavaThread; 
	
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";

public WSAThreadElement(IDebugTarget debugTarget, WSAJavaThread jThread, IThread thread) 
{
	super(debugTarget, thread, jThread);
	fOwningJavaThread = jThread;
	// Frames computed by the super constructor, for a sub thread already suspended, had no owning
	// thread yet: none is kept for reuse, and the next request computes them again.
	disposeStackFrames();
	super.fOldStackFrames = null;
}
/**
 * Clears the cached stack frames and the refresh flag.
 */
protected void doCleanup()
{
	// Unlike disposeStackFrames, this also drops the old frames and clears the refresh flag.
	super.fRefreshChildren = false;
	
	super.fStackFrames = java.util.Collections.EMPTY_LIST;
	super.fOldStackFrames = null;
	super.fStackFrameHash = null;
}
public abstract String getThreadStateDetails();
public abstract WSAMethod[] getWrapperMethods();
public abstract String[] getWrapperClassFilters();
/**
 * Passes resume, suspend, create and terminate events of this element on to the owning Java thread.
 */
public void handleDebugEvents(DebugEvent[] events) 
{
	if ( events.length < 1 )
		return;

	for ( int i = 0; i < events.length; ++i )
	{
		DebugEvent event = events[i];
		
		switch ( event.getKind() )
		{
			case DebugEvent.CREATE:
				registerJavaElementThread(); // Add thread element to the owning Java thread (once).
				break;
			case DebugEvent.TERMINATE:
				fOwningJavaThread.removeThreadElement(this);
				// The element is detached from its owner before its frame caches are cleared.
				doCleanup();
				break;
			case DebugEvent.SUSPEND:
				// The flag is set before the owner is told, so it already holds when the owner
				// reacts. Event kinds other than these four are ignored.
				super.fRefreshChildren = true;
				fOwningJavaThread.threadElementSuspend(this);
				break;
			case DebugEvent.RESUME:
				fOwningJavaThread.threadElementResume(this);
				break;
		}
	}
}
}
