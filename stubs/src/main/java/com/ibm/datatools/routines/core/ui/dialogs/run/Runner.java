// Stand-in for the data tools' routine runner (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.ui.dialogs.run;

/**
 * Runs a routine run off the caller's thread.
 */
public class Runner {

	public static Thread runInThread(Runnable run) {
		Thread t = new Thread(run, "Routine run"); //$NON-NLS-1$
		t.setDaemon(true);
		t.start();
		return t;
	}
}
