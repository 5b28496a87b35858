package com.ibm.debug.activescript.core;

import com.ibm.debug.activescript.internal.debug.breakpoints.ActiveScriptBreakpoint;
import com.ibm.debug.activescript.internal.debug.core.model.ActiveScriptDebugTarget;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Creates Active Script debug targets and breakpoints.
 */
public class ActiveScriptDebugModel {

	private static final String PLUGIN_ID = "com.ibm.debug.activescript"; //$NON-NLS-1$

	/** Target types of createDebugTarget. */
	public static final int NEW_BROWSER = 1;
	public static final int ATTACH_BROWSER = 2;
	public static final int SCRIPT_HOST = 3;

	/** The identifier of this debug model (and of its plug-in). */
	public static String getPluginIdentifier() {
		return PLUGIN_ID;
	}

	/**
	 * Connects the script debugger to the application of a browser or script host and returns the
	 * target. When no script debugger (machine debug manager) is registered on this machine,
	 * showErrors[0] is set to false, so that the launcher tells the user how to install one, and
	 * the launch fails.
	 *
	 * @param url the page the browser shows (targets of type 1 and 2)
	 * @param pageId the id of the page chosen from the running browsers, -1 for none
	 * @param path OS path of the launched file; the script host application is named after it
	 * @param targetType NEW_BROWSER, ATTACH_BROWSER or SCRIPT_HOST
	 * @throws DebugException when the target cannot connect
	 */
	public static IActiveScriptDebugTarget createDebugTarget(ILaunch launch, String url, int pageId, IFile file,
			String path, int targetType, boolean[] showErrors) throws DebugException {
		ActiveScriptDebugTarget target = new ActiveScriptDebugTarget(launch, url, pageId, file, path, targetType);
		int hr = target.connect();
		if (hr != 0) {
			if (hr == ActiveScriptDebugTarget.REGDB_E_CLASSNOTREG && showErrors != null)
				showErrors[0] = false;
			throw new DebugException(new Status(IStatus.ERROR, PLUGIN_ID, DebugException.TARGET_REQUEST_FAILED,
					"Connecting the script debugger failed: HRESULT 0x" + Integer.toHexString(hr), null)); //$NON-NLS-1$
		}
		return target;
	}

	/**
	 * Creates a line breakpoint in the file at the OS path typeName and registers it.
	 *
	 * @param resource the workspace file, or null for a file outside the workspace (the marker then
	 *        goes on the workspace root)
	 * @param lineNumber one-based line number
	 * @param script the text of the HTML script block holding the line, null for a script file
	 * @param scriptCharStart the document offset of that block, -1 for none
	 */
	public static IBreakpoint createBreakpoint(IResource resource, String typeName, int lineNumber, int charStart,
			int charEnd, String script, int scriptCharStart, Map attributes) throws CoreException {
		if (resource == null)
			resource = ResourcesPlugin.getWorkspace().getRoot();
		return new ActiveScriptBreakpoint(resource, typeName, lineNumber, charStart, charEnd, script, scriptCharStart,
				attributes, true);
	}

	/** Whether an Active Script breakpoint is registered in the file at typeName on lineNumber. */
	public static boolean breakpointExists(String typeName, int lineNumber) throws CoreException {
		return findBreakpoint(typeName, lineNumber) != null;
	}

	/**
	 * Moves the breakpoint of the file at typeName on lineNumber to its new character range and
	 * script block after an edit. Nothing happens when there is no such breakpoint; a failure to
	 * write the marker is logged.
	 */
	public static void updateBreakpoint(String typeName, int lineNumber, int charStart, int charEnd, String script,
			int scriptCharStart) {
		try {
			ActiveScriptBreakpoint breakpoint = findBreakpoint(typeName, lineNumber);
			if (breakpoint != null)
				breakpoint.update(lineNumber, charStart, charEnd, script, scriptCharStart);
		} catch (CoreException e) {
			DebugPlugin.log(e);
		}
	}

	private static ActiveScriptBreakpoint findBreakpoint(String typeName, int lineNumber) throws CoreException {
		IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(PLUGIN_ID);
		for (int i = 0; i < breakpoints.length; i++) {
			if (!(breakpoints[i] instanceof ActiveScriptBreakpoint))
				continue;
			ActiveScriptBreakpoint breakpoint = (ActiveScriptBreakpoint) breakpoints[i];
			if (breakpoint.getMarker() == null || !breakpoint.getMarker().exists())
				continue;
			if (breakpoint.getLineNumber() == lineNumber && typeName != null && typeName.equals(breakpoint.getTypeName()))
				return breakpoint;
		}
		return null;
	}
}
