/*
 * Mirrors workspace WSA line breakpoints as non-persisted Javascript line breakpoints inside a
 * single Javascript debug target. The constructor installs the breakpoints that already exist, and
 * later platform events arrive through the listener methods. An add, or a change in enabled state,
 * creates a mirror at the marker's line and character range, records it in two tables (WSA to
 * Javascript and the reverse) and passes it to the target's breakpointAdded. A removal looks up
 * the mirror, removes it from the target and drops both table entries. All events are ignored once
 * the target is terminated.
 */
package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.javascript.JavascriptLineBreakpoint;
import com.ibm.debug.wsa.internal.breakpoints.WSABreakpoint;
import com.ibm.debug.wsa.internal.breakpoints.WSALineBreakpoint;

import java.util.Hashtable;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.Breakpoint;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ITerminate;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class WSAJavascriptBreakpointManager implements IBreakpointListener
{
	/**
	 * This table and the next are kept in step by registerWSABreakpoint and
	 * deregisterWSABreakpoint. Hashtable rejects null keys and values.
	 */
	private Hashtable fWSABreakpointsToJavascript;
	private Hashtable fJavascriptBreakpointsToWSA;
	private IResource fDefaultResource;
	private IDebugTarget fDebugTarget;
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";

	public WSAJavascriptBreakpointManager(IDebugTarget debugTarget)
	{
		fWSABreakpointsToJavascript = new Hashtable();
		fJavascriptBreakpointsToWSA = new Hashtable();
		fDebugTarget = debugTarget;
		fDefaultResource = ResourcesPlugin.getWorkspace().getRoot();
		// Runs last because breakpointAdded reads the target and the tables set above.
		setUserBreakpoints(); // install preexisting breakpoints into new debugTarget
	}

	/**
	 * Install user breakpoints into debug target.
	 */
	protected void setUserBreakpoints()
	{
		// Covers every breakpoint the platform manager holds, of any type; breakpointAdded filters
		// them.
		IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints();
		for (int i = 0; i < breakpoints.length; i++)
			breakpointAdded(breakpoints[i]);
	}

	/**
	 * On breakpoint add real breakpoint and set temporary
	 * breakpoint.
	 * @see IBreakpointListener#breakpointAdded(IBreakpoint)
	 */
	public void breakpointAdded(IBreakpoint breakpoint)
	{
		if (((ITerminate)fDebugTarget).isTerminated())
			return;

		// Only line breakpoints get a Javascript mirror; other types pass through untouched.
		if (breakpoint instanceof WSALineBreakpoint)
			installWSABreakpoint((WSALineBreakpoint)breakpoint);
	}

	/**
	 * On breakpoint removal clear temporary breakpoint.
	 * @see IBreakpointListener#breakpointRemoved(IBreakpoint, IMarkerDelta)
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta)
	{
		if (((ITerminate)fDebugTarget).isTerminated())
			return;

		// Uses the broader WSABreakpoint type, which is harmless because clearWSABreakpoint does
		// nothing without a registered mirror.
		if (breakpoint instanceof WSABreakpoint)
			clearWSABreakpoint((WSABreakpoint)breakpoint);
	}

	/**
	 * On breakpoint change reset temporary breakpoint if enabled
	 * changes.
	 * @see IBreakpointListener#breakpointChanged(IBreakpoint, IMarkerDelta)
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta)
	{
		if (((ITerminate)fDebugTarget).isTerminated())
			return;

		if (breakpoint instanceof WSALineBreakpoint)
		{
			IMarker marker = breakpoint.getMarker();
			// The delta carries the marker's previous attributes. Both reads default to true, so a
			// marker lacking ENABLED before and after counts as unchanged.
			boolean isEnabled = marker.getAttribute(IBreakpoint.ENABLED, true);
			boolean wasEnabled = delta.getAttribute(IBreakpoint.ENABLED, true);
			// Only a flip of the enabled state rebuilds the mirror, asynchronously through the
			// display. Clearing first keeps one mirror per WSA breakpoint.
			if (isEnabled != wasEnabled)
				WSAUtils.getDisplay().asyncExec(new Runnable()
					{
						public void run()
						{
							clearWSABreakpoint((WSABreakpoint)breakpoint);
							installWSABreakpoint((WSALineBreakpoint)breakpoint);
						}
					});
		}
	}

	protected void registerWSABreakpoint(WSABreakpoint WSABreakpoint,
			 												 IBreakpoint javascriptBreakpoint)
	{
		fWSABreakpointsToJavascript.put(WSABreakpoint, javascriptBreakpoint);
		fJavascriptBreakpointsToWSA.put(javascriptBreakpoint, WSABreakpoint);
	}

	protected void deregisterWSABreakpoint(WSABreakpoint javaBreakpoint,
			 													   IBreakpoint JavascriptBreakpoint)
	{
		fWSABreakpointsToJavascript.remove(javaBreakpoint);
		fJavascriptBreakpointsToWSA.remove(JavascriptBreakpoint);
	}

	public WSABreakpoint getWSABreakpoint(IBreakpoint javascriptBreakpoint)
	{
		return (WSABreakpoint)fJavascriptBreakpointsToWSA.get(javascriptBreakpoint);
	}

	/**
	 * Sync temporary breakpoint with user breakpoint.
	 * @param breakpoint
	 */
	protected void installWSABreakpoint(WSALineBreakpoint breakpoint)
	{
		IMarker marker = ((Breakpoint)breakpoint).getMarker();
		IResource resource = marker.getResource();
		// MarkerUtilities yields -1 for any position the marker lacks, and the values pass
		// unchanged to the new breakpoint.
		int lineNumber = MarkerUtilities.getLineNumber(marker);
		int charStart = MarkerUtilities.getCharStart(marker);
		int charEnd = MarkerUtilities.getCharEnd(marker);

		// A null result means creation failed and was logged, and nothing is registered.
		JavascriptLineBreakpoint jsbp = createTemporaryLineBreakpoint(resource, lineNumber, charStart, charEnd);
		if (jsbp != null)
		{
			// If copying the enabled state fails, the mirror is still registered and installed
			// with its default state.
			try
			{
				((Breakpoint)jsbp).setEnabled(((Breakpoint)breakpoint).isEnabled());
			}
			catch (CoreException ce)
			{
				WSAUtils.logError(ce);
			}
			// Registered before the target is told, so getWSABreakpoint already resolves the
			// mirror while breakpointAdded runs.
			registerWSABreakpoint(breakpoint, jsbp);

			IBreakpointListener bpl =  (IBreakpointListener)fDebugTarget;
			bpl.breakpointAdded(jsbp);
		}
	}

	/**
	 * Remove a temporary breakpoint.
	 * @param breakpoint WSABreakpoint
	 */
	protected void clearWSABreakpoint(WSABreakpoint breakpoint)
	{
		// Null if the breakpoint was never mirrored or was already cleared, so a repeated removal
		// is a no-op.
		IBreakpoint jsbp = (IBreakpoint)fWSABreakpointsToJavascript.get(breakpoint);
		if (jsbp != null)
		{
			clearTemporaryBreakpoint(jsbp);

			deregisterWSABreakpoint(breakpoint, jsbp);
		}
	}

	protected JavascriptLineBreakpoint createTemporaryLineBreakpoint(IResource resource, int line, int start, int end)
	{
		WSAUtils.logText("creating JavascriptLineBreakpoint, source name: " + resource.getName() + ", line: " + line);

		JavascriptLineBreakpoint jsbp = null;
		try
		{
			// setPersisted(false) keeps the mirror out of saved workspace state.
			jsbp = new JavascriptLineBreakpoint(resource, line, start, end, false);
			((Breakpoint)jsbp).setPersisted(false);
		}
		catch (CoreException ce)
		{
			WSAUtils.logError(ce);
		}

		return jsbp;
	}

	/**
	 * Set a temporary breakpoint.
	 * @param resource IResource.
	 * @param line Line number.
	 * @return IBreakpoint.
	 */
	public IBreakpoint setTemporaryLineBreakpoint(IResource resource, int line, int start, int end)
	{
		// Unlike installWSABreakpoint, the result is not recorded in the tables; the caller keeps
		// it and removes it with clearTemporaryBreakpoint.
		IBreakpoint jsbp = createTemporaryLineBreakpoint(resource, line, start, end);
		if (jsbp!=null)
		{
			IBreakpointListener bpl =  (IBreakpointListener)fDebugTarget;
			bpl.breakpointAdded(jsbp);
		}

		return jsbp;
	}

	/**
	 * Clear a temporary breakpoint.
	 * @param breakpoint IBreakpoint
	 */
	public void clearTemporaryBreakpoint(IBreakpoint breakpoint)
	{
		IBreakpointListener bpl =  (IBreakpointListener)fDebugTarget;
		// The target's listener receives a null delta.
		bpl.breakpointRemoved(breakpoint, null);
	}

	protected IBreakpointManager getBreakpointManager()
	{
		// The platform-wide manager, so it sees breakpoints from every project, not only this
		// target's.
		return DebugPlugin.getDefault().getBreakpointManager();
	}
}
