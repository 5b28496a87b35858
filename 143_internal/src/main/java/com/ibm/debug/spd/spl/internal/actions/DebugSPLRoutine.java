/*
 * Runs an SPL routine in debug mode through the routine run framework, using the debug target's
 * runner, and cleans up the debug thread once the run returns.
 */
package com.ibm.debug.spd.spl.internal.actions;

import com.ibm.datatools.routines.core.ui.dialogs.run.RunRoutine;
import com.ibm.datatools.routines.core.ui.dialogs.run.Runner;
import com.ibm.datatools.routines.dbservices.RunOptions;
import com.ibm.debug.spd.internal.core.SPDThread;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class DebugSPLRoutine extends RunRoutine
{
	private SPDThread fThread;
	
	public DebugSPLRoutine( Routine routine, SPDThread thread, ConnectionInfo info )
	{
		super(routine, info, thread.getSPDDebugTarget().getDebuggeeRunner());
		setDebugging(true);
		fThread = thread;
	}
	
	protected void runWithOptions(RunRoutine runRoutine, final  RunOptions runOptions)
	{
		Runnable currentRun = new Runnable()
		{
			public void run()
			{
				// Cleanup runs on this worker thread only after run returns normally; an exception
				// thrown from run skips it.
				DebugSPLRoutine.this.run(runOptions);
				fThread.doCleanup();
			}
		};
		
		Runner.runInThread(currentRun);
	}
}
