/*
 * Carries the lines the engine wrote to its command log, plus an echo flag, to engine listeners
 * through fire.
 */
package com.ibm.debug.pdt.internal.core.model;

/**
 * Lines the engine wrote to the command log.
 */
public class DebugEngineCommandLogResponseEvent extends DebugEngineEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final String[] fResponseLines;
	private final boolean fEcho;

	DebugEngineCommandLogResponseEvent(DebugEngine engine, String[] responseLines, boolean echo)
	{
		super(engine);
		// The array is kept as given, so getResponseLines returns the caller's own array.
		fResponseLines = responseLines;
		fEcho = echo;
	}

	public String[] getResponseLines()
	{
		return fResponseLines;
	}

	public boolean isEcho()
	{
		return fEcho;
	}

	/**
	 * Any listener that is not an IDebugEngineEventListener makes this cast throw
	 * ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IDebugEngineEventListener) listener).commandLogResponse(this);
	}
}
