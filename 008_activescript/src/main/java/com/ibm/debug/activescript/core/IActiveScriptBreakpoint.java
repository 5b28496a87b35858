package com.ibm.debug.activescript.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ILineBreakpoint;

/**
 * A line breakpoint in an HTML page's script block or in a script file (.js, .vbs), debugged
 * through the Windows script debugger.
 */
public interface IActiveScriptBreakpoint extends ILineBreakpoint {

	/** The OS path (or URL) of the file the breakpoint is set in. */
	public String getTypeName() throws CoreException;

	/** Whether the breakpoint is set in a running script engine. */
	public boolean isInstalled() throws CoreException;

	/** A temporary (run to line) breakpoint is not persisted. */
	public boolean isTemporaryBreakpoint();

	/** Whether the breakpoint stands for a script error the engine stopped at. */
	public boolean isScriptError() throws CoreException;

	/** The character position in the line of the script error. */
	public int getCharPosAtLine() throws CoreException;

	/** The description of the script error. */
	public String getErrorDescription() throws CoreException;
}
