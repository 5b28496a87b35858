/*
 * Runs a routine in debug mode for an SPD debug thread. The constructor hands RunRoutine the debug
 * target's debuggee runner and switches debugging on. runWithOptions runs the routine and then the
 * thread's cleanup in a background thread.
 */
package com.ibm.debug.spd.internal.launch;

import com.ibm.datatools.routines.core.ui.dialogs.run.RunRoutine;
import com.ibm.datatools.routines.core.ui.dialogs.run.Runner;
import com.ibm.datatools.routines.dbservices.RunOptions;
import com.ibm.debug.spd.internal.core.SPDThread;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class DebugRoutine extends RunRoutine
{

	private SPDThread fThread;
	
	public DebugRoutine( Routine routine, SPDThread thread, ConnectionInfo connectionInfo )
	{
		super(routine, connectionInfo, thread.getSPDDebugTarget().getDebuggeeRunner());
		setDebugging(true);		
		fThread = thread;
	}
		
	protected void runWithOptions( RunRoutine runRoutine, final RunOptions runOptions )
	{
    	Runnable currentRun = new Runnable() 
    	{
    		@Override
    		public void run()
    		{
    			// doCleanup runs on the same background thread only after run returns normally. If
    			// run throws, cleanup is skipped.
    			DebugRoutine.this.run(runOptions);
    			fThread.doCleanup();
    		}
    	};
		Runner.runInThread(currentRun);
	}
	
}
