// Stand-in for the IDE Meta-tooling Platform's ErrorHandler (outside code, not on Maven Central): reports errors of
// language services to the platform log.
package org.eclipse.imp.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class ErrorHandler
{
	private static final String ID = "org.eclipse.imp.runtime"; //$NON-NLS-1$

	public static void reportError(String message, Throwable t)
	{
		IStatus status = new Status(IStatus.ERROR, ID, message, t);
		if (Platform.isRunning())
			ILog.of(ErrorHandler.class).log(status);
		else
			System.err.println(message + (t != null ? " " + t : "")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
