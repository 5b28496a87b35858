/*
 * Saved state of one debuggee exception: current, pending and default state values plus the
 * engine's exception record, all exposed through getters only.
 */
package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.internal.epdc.ERepGetExceptions;

import java.io.Serializable;

public class DebuggeeException implements Serializable
{
	private static final long serialVersionUID = 20050307L;
	private int					_currentState;
	private int					_pendingState;
	private int					_defaultState;
	private ERepGetExceptions	_excp;
	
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
}
