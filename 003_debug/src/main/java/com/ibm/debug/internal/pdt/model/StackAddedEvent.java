/*
 * Event object naming the debuggee thread that gained a stack, alongside the object that reports
 * it.
 */
package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;

import java.util.EventObject;

/**
 * A stack was added to a thread.
 */
public class StackAddedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private final DebuggeeThread fThread;

	public StackAddedEvent(Object source, DebuggeeThread thread)
	{
		// EventObject throws IllegalArgumentException for a null source, but a null thread is
		// accepted unchecked.
		super(source);
		fThread = thread;
	}

	public DebuggeeThread getThread()
	{
		return fThread;
	}
}
