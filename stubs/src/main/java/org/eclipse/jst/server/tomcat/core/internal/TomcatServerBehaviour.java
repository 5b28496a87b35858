// Stand-in for the Java EE server tools' Tomcat server behaviour (outside product, not on any registry): only the members this program calls. No Tomcat is installed or started here.
package org.eclipse.jst.server.tomcat.core.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IProcess;

/**
 * Keeps the process of the started server; stopping terminates it.
 */
public class TomcatServerBehaviour {

	private IProcess fProcess;

	public void addProcessListener(IProcess newProcess) {
		fProcess = newProcess;
	}

	public void stopImpl() {
		IProcess process = fProcess;
		fProcess = null;
		if (process != null && !process.isTerminated()) {
			try {
				process.terminate();
			} catch (DebugException e) {
				// the process is gone already
			}
		}
	}
}
