/*
 * Lets the workbench toggle Jython line breakpoints from a text editor, and acts as its own
 * factory by offering itself under ID only when the active part edits a .py file. Both roles share
 * getModule to decide whether the part qualifies. A toggle removes a breakpoint already on the
 * selected line of that module, or else creates one if JythonUtils accepts the position in the
 * editor's document. Method breakpoints and watchpoints are never offered.
 */
package com.ibm.debug.jython.internal.breakpoints;

import com.ibm.debug.jython.JythonDebugPlugin;
import com.ibm.debug.jython.JythonUtils;

import java.util.Collections;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTargetFactory;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Toggles Jython breakpoints on the lines of a Jython module (.py) open in a text editor; only
 * lines where JythonUtils allows a breakpoint take one.
 */
public class JythonToggleBreakpointsTarget implements IToggleBreakpointsTarget, IToggleBreakpointsTargetFactory {

	public static final String ID = "com.ibm.debug.jython.toggleBreakpointsTarget"; //$NON-NLS-1$

	/**
	 * Returns the workspace resource behind a text editor when its extension is exactly "py"
	 * (case-sensitive), otherwise null; every check in this class goes through it.
	 */
	private static IResource getModule(IWorkbenchPart part) {
		if (part instanceof ITextEditor) {
			IResource resource = ((ITextEditor) part).getEditorInput().getAdapter(IResource.class);
			if (resource != null && "py".equals(resource.getFileExtension())) { //$NON-NLS-1$
				return resource;
			}
		}
		return null;
	}

	public boolean canToggleLineBreakpoints(IWorkbenchPart part, ISelection selection) {
		return getModule(part) != null && selection instanceof ITextSelection;
	}

	public void toggleLineBreakpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
		IResource module = getModule(part);
		if (module == null || !(selection instanceof ITextSelection)) {
			return;
		}
		int line = ((ITextSelection) selection).getStartLine() + 1;
		// Searches only the breakpoints registered under this plugin's model id; the first one on
		// the same resource and line is deleted, and then nothing is created.
		IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(JythonDebugPlugin.getPluginID());
		for (int i = 0; i < breakpoints.length; i++) {
			JythonBreakpoint breakpoint = (JythonBreakpoint) breakpoints[i];
			if (module.equals(breakpoint.getMarker().getResource()) && breakpoint.getLineNumber() == line) {
				breakpoint.delete();
				return;
			}
		}
		if (JythonUtils.isValidBreakpointPosition(JythonUtils.getEditorDocument((ITextEditor) part), line)) {
			// The constructor creates the marker and adds the breakpoint to the manager itself, so
			// the new object need not be kept.
			new JythonBreakpoint(module, line);
		}
	}

	public boolean canToggleMethodBreakpoints(IWorkbenchPart part, ISelection selection) {
		return false;
	}

	public void toggleMethodBreakpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
	}

	public boolean canToggleWatchpoints(IWorkbenchPart part, ISelection selection) {
		return false;
	}

	public void toggleWatchpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
	}

	// the factory offers this target for Jython modules

	public IToggleBreakpointsTarget createToggleTarget(String targetID) {
		return ID.equals(targetID) ? this : null;
	}

	public String getDefaultToggleTarget(IWorkbenchPart part, ISelection selection) {
		return getModule(part) != null ? ID : null;
	}

	public Set getToggleTargets(IWorkbenchPart part, ISelection selection) {
		return getModule(part) != null ? Collections.singleton(ID) : Collections.EMPTY_SET;
	}

	public String getToggleTargetName(String targetID) {
		return "Jython Breakpoints"; //$NON-NLS-1$
	}

	public String getToggleTargetDescription(String targetID) {
		return "Jython Breakpoints"; //$NON-NLS-1$
	}
}
