package com.ibm.debug.pdt.internal.editors.rdp.commands;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Line;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import org.eclipse.core.commands.AbstractHandler;

/**
 * Base of the editor command handlers of the debugger: each handler works out in setEnabled
 * whether its command applies to the active editor, and runs the matching action in execute.
 */
public abstract class AbstractDebugHandler extends AbstractHandler {

	/**
	 * @return whether the target can take a request now: it has not terminated and is not busy
	 */
	protected boolean isDebugTargetAvailable(PDTDebugTarget dbgTgt) {
		return !dbgTgt.isTerminated() && dbgTgt.isAcceptingRequests();
	}

	/**
	 * Enables the handler when the debug target of the view file can take a request, its current
	 * thread is suspended and supports the action, and the line of the request is executable.
	 */
	protected void setBaseEnabledIfLineIsExecutable(ViewFile vf) {
		boolean enabled = false;
		PDTDebugTarget dbgTgt = PICLDebugPlugin.getPDTDebugTarget(vf);
		if (dbgTgt != null && isDebugTargetAvailable(dbgTgt)) {
			DebuggeeThread thread = PICLDebugPlugin.getCurrentThread();
			if (thread != null && thread.getDebugTarget() == dbgTgt && thread.isSuspended()
					&& isActionSupported(thread)) {
				Line line = vf.getLine(getLineNumber());
				enabled = (line != null) && line.isExecutable();
			}
		}
		setBaseEnabled(enabled);
	}

	/**
	 * @return the line of the view file the command works on; handlers that use
	 *         setBaseEnabledIfLineIsExecutable supply it
	 */
	protected int getLineNumber() {
		return 0;
	}

	/**
	 * @return True if the action is supported for the specified thread; by default, running to a
	 *         location.
	 */
	protected boolean isActionSupported(DebuggeeThread thread) {
		return (thread != null) && thread.canRunToLocation();
	}
}
