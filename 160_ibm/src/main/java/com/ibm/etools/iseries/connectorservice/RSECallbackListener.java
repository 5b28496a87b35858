/*
 * Turns an asynchronous callback into a blocking wait: done stores the status, and waitToComplete
 * checks for it every 100 ms until it is set, then returns it.
 */
package com.ibm.etools.iseries.connectorservice;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.model.IRSECallback;
import org.eclipse.swt.widgets.Display;

public class RSECallbackListener implements IRSECallback {
	public static String copyright = "\u00a9 Copyright IBM Corp 2008.";

	/**
	 * This is volatile so the waiting thread sees a status written by the thread that calls done.
	 */
	private volatile IStatus status;

	public void done(IStatus status, Object result) {
		this.status = status;
	}

	public IStatus waitToComplete() {
		// This is null off the UI thread, which selects the plain sleeping loop.
		Display display = Display.getCurrent();

		try {
			if (display != null) {
				// keep the UI thread responsive while waiting
				while (status == null) {
					while (display.readAndDispatch());
					Thread.sleep(100);
				}
			} else {
				while (status == null) {
					Thread.sleep(100);
				}
			}
		} catch (InterruptedException e) {
			ToolboxConnectorServicePlugin.logError("RSECallbackListener",e);
			return Status.CANCEL_STATUS;
		}
		return status;
	}
}
