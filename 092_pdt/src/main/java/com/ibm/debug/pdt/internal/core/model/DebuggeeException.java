package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ERepGetExceptions;

import java.io.Serializable;

/**
 * An exception the debuggee can raise, as the engine reported it (see
 * EPDC_EngineSession.getExceptionInfo), with its state: whether the engine stops when it is
 * raised. The current state is what the engine has, the pending state what the user chose
 * (setEnable) and DebugEngine.changeExceptionStatus sends, and the default state what the engine
 * started with.
 */
public class DebuggeeException implements Serializable
{
	private static final long serialVersionUID = 20050307L;

	/** State of an exception the engine does not stop on */
	public static final int DISABLED = 0;

	/** State of an exception the engine stops on */
	public static final int ENABLED = 1;

	private int _currentState;
	private int _pendingState;
	private int _defaultState;
	private ERepGetExceptions _excp;
	private transient DebugEngine _debugEngine;

	/**
	 * An exception as the engine reported it: its status is its current, pending and default state.
	 */
	DebuggeeException(ERepGetExceptions excp, DebugEngine debugEngine)
	{
		this(excp.getExceptionStatus(), excp.getExceptionStatus(), excp.getExceptionStatus(), excp, debugEngine);
	}

	DebuggeeException(int currentState, int defaultState, int pendingState, ERepGetExceptions excp, DebugEngine debugEngine)
	{
		_currentState = currentState;
		_defaultState = defaultState;
		_pendingState = pendingState;
		_excp = excp;
		_debugEngine = debugEngine;
	}

	/**
	 * A copy of the given exception bound to another engine (see ProgramProfile2.restoreExceptions).
	 */
	DebuggeeException(DebuggeeException from, DebugEngine debugEngine)
	{
		this(from._currentState, from._defaultState, from._pendingState, from._excp, debugEngine);
	}

	public String getName()
	{
		return _excp.getExceptionName();
	}

	public int getCurrentState()
	{
		return _currentState;
	}

	public int getPendingState()
	{
		return _pendingState;
	}

	public int getDefaultState()
	{
		return _defaultState;
	}

	public ERepGetExceptions getException()
	{
		return _excp;
	}

	public DebugEngine getDebugEngine()
	{
		return _debugEngine;
	}

	/**
	 * @return true if the engine is to stop on this exception (the state the user chose last)
	 */
	public boolean isEnabled()
	{
		return _pendingState != DISABLED;
	}

	/**
	 * @return true if the engine stopped on this exception when the session started
	 */
	public boolean getDefaultEnabled()
	{
		return _defaultState != DISABLED;
	}

	/**
	 * Chooses whether the engine is to stop on this exception; DebugEngine.changeExceptionStatus
	 * sends the choice.
	 */
	public void setEnable(boolean enable)
	{
		_pendingState = enable ? ENABLED : DISABLED;
	}

	/**
	 * @return true if the pending state has not been sent to the engine yet
	 */
	public boolean isStateChangePending()
	{
		return _pendingState != _currentState;
	}

	/**
	 * The engine took the pending state.
	 */
	void pendingStateSent()
	{
		_currentState = _pendingState;
	}

	/**
	 * The current state becomes the default state.
	 */
	void setCurrentStateAsDefault()
	{
		_defaultState = _currentState;
	}
}
