package com.ibm.debug.spd.internal.core;

import java.sql.Connection;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * Runs the routine of a debug launch in place of the debugger's own run: a caller of
 * RoutineDebugAction.debug hands one in when it starts the routine itself (for example from a
 * statement that calls it). It is given the connection info and the connection that carries the
 * debug settings.
 */
public interface RoutineRunner {

	public void run(ConnectionInfo conInfo, Connection debuggeeRunner);
}
