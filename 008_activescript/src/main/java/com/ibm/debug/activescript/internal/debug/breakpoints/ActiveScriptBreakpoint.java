package com.ibm.debug.activescript.internal.debug.breakpoints;

import com.ibm.debug.activescript.core.ActiveScriptDebugModel;
import com.ibm.debug.activescript.core.IActiveScriptBreakpoint;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.LineBreakpoint;

/**
 * A line breakpoint in a script. Its marker holds the file's OS path (TYPE_NAME), the line, the
 * line's character range, and for a script block of an HTML page the block's text and start
 * offset, which the script engine needs to place the breakpoint in the block.
 */
public class ActiveScriptBreakpoint extends LineBreakpoint implements IActiveScriptBreakpoint {

	public static final String MARKER_TYPE = ActiveScriptDebugModel.getPluginIdentifier() + ".activescriptLineBreakpointMarker"; //$NON-NLS-1$

	public static final String TYPE_NAME = ActiveScriptDebugModel.getPluginIdentifier() + ".typeName"; //$NON-NLS-1$
	public static final String URL = ActiveScriptDebugModel.getPluginIdentifier() + ".url"; //$NON-NLS-1$
	public static final String SCRIPT = ActiveScriptDebugModel.getPluginIdentifier() + ".script"; //$NON-NLS-1$
	public static final String SCRIPT_CHAR_START = ActiveScriptDebugModel.getPluginIdentifier() + ".scriptCharStart"; //$NON-NLS-1$
	public static final String INSTALL_COUNT = ActiveScriptDebugModel.getPluginIdentifier() + ".installCount"; //$NON-NLS-1$
	public static final String SCRIPT_ERROR = ActiveScriptDebugModel.getPluginIdentifier() + ".scriptError"; //$NON-NLS-1$
	public static final String CHAR_POS_AT_LINE = ActiveScriptDebugModel.getPluginIdentifier() + ".charPosAtLine"; //$NON-NLS-1$
	public static final String ERROR_DESCRIPTION = ActiveScriptDebugModel.getPluginIdentifier() + ".errorDescription"; //$NON-NLS-1$

	/**
	 * Needed by the breakpoint manager to re-create persisted breakpoints; setMarker then
	 * restores the attributes.
	 */
	public ActiveScriptBreakpoint() {
	}

	/**
	 * Creates the breakpoint's marker on resource with the given attributes and, if register is
	 * true, adds it to the breakpoint manager.
	 */
	public ActiveScriptBreakpoint(final IResource resource, final String typeName, final int lineNumber,
			final int charStart, final int charEnd, final String script, final int scriptCharStart,
			final Map attributes, final boolean register) throws CoreException {
		IWorkspaceRunnable wr = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				IMarker marker = resource.createMarker(MARKER_TYPE);
				setMarker(marker);
				attributes.put(IBreakpoint.ID, getModelIdentifier());
				attributes.put(IBreakpoint.ENABLED, Boolean.TRUE);
				attributes.put(IMarker.LINE_NUMBER, Integer.valueOf(lineNumber));
				attributes.put(IMarker.CHAR_START, Integer.valueOf(charStart));
				attributes.put(IMarker.CHAR_END, Integer.valueOf(charEnd));
				attributes.put(TYPE_NAME, typeName);
				if (script != null)
					attributes.put(SCRIPT, script);
				attributes.put(SCRIPT_CHAR_START, Integer.valueOf(scriptCharStart));
				ensureMarker().setAttributes(attributes);
				if (register)
					DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(ActiveScriptBreakpoint.this);
			}
		};
		run(getMarkerRule(resource), wr);
	}

	public String getModelIdentifier() {
		return ActiveScriptDebugModel.getPluginIdentifier();
	}

	public String getTypeName() throws CoreException {
		return ensureMarker().getAttribute(TYPE_NAME, (String) null);
	}

	/** The URL of the page the breakpoint was hit in, null when it was set on a file. */
	public String getUrl() throws CoreException {
		return ensureMarker().getAttribute(URL, (String) null);
	}

	public String getScript() throws CoreException {
		return ensureMarker().getAttribute(SCRIPT, (String) null);
	}

	public int getScriptCharStart() throws CoreException {
		return ensureMarker().getAttribute(SCRIPT_CHAR_START, -1);
	}

	/** Moves the breakpoint after its file was edited. */
	public void update(int lineNumber, int charStart, int charEnd, String script, int scriptCharStart) throws CoreException {
		IMarker marker = ensureMarker();
		marker.setAttributes(new String[] {IMarker.LINE_NUMBER, IMarker.CHAR_START, IMarker.CHAR_END, SCRIPT, SCRIPT_CHAR_START},
				new Object[] {Integer.valueOf(lineNumber), Integer.valueOf(charStart), Integer.valueOf(charEnd), script, Integer.valueOf(scriptCharStart)});
	}

	public boolean isInstalled() throws CoreException {
		return ensureMarker().getAttribute(INSTALL_COUNT, 0) > 0;
	}

	/** A breakpoint that is not persisted lives only for this session (run to line). */
	public boolean isTemporaryBreakpoint() {
		try {
			return !isPersisted();
		} catch (CoreException e) {
			return false;
		}
	}

	public boolean isScriptError() throws CoreException {
		return ensureMarker().getAttribute(SCRIPT_ERROR, false);
	}

	public int getCharPosAtLine() throws CoreException {
		return ensureMarker().getAttribute(CHAR_POS_AT_LINE, -1);
	}

	public String getErrorDescription() throws CoreException {
		return ensureMarker().getAttribute(ERROR_DESCRIPTION, ""); //$NON-NLS-1$
	}
}
