/*
 * Variable breakpoint for stored procedure debugging. The main constructor keeps the given
 * variable in memory and, in one workspace operation, creates a marker holding the model id,
 * enabled flag, source file name and variable name, then attaches the marker and registers the
 * breakpoint. Only the name is stored on the marker. The variable object, vid and scope live in
 * fields and are null on a breakpoint built by the no-arg constructor. It acts as its own
 * workbench adapter, labelled with the file name and variable name.
 */
package com.ibm.debug.spd.common;

import com.ibm.debug.spd.common.internal.core.SPDCommonMessages;
import com.ibm.debug.spd.common.internal.core.SPDCommonUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class SPDVariableBreakpoint extends SPDBreakpoint implements IWorkbenchAdapter {

	/**
	 * Kept only in memory; only its name is copied to the marker at construction.
	 */
	private IVariable fVariable;

	/** the variable id and scope sent to the session manager; kept in memory only */
	private String fVid;
	private String fScope;

	public SPDVariableBreakpoint() {
		super();
	}

	public SPDVariableBreakpoint(final IResource resource, final String sourceFileName, final IVariable var) {
		super();

		// Set before the workspace run because the runnable reads fVariable to get the name.
		fVariable = var;

		IWorkspaceRunnable wr = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {

				IMarker marker = resource.createMarker(SPDCommonPlugin.PLUGIN_ID + ".SPDVariableBreakpoint"); //$NON-NLS-1$
				// If getName fails, the operation aborts before setMarker, and the failure is
				// logged below, leaving a breakpoint with no marker.
				marker.setAttributes(new String[] { IBreakpoint.ID, IBreakpoint.ENABLED,
						SPDCommonDebugConstants.SOURCE_FILE_NAME, SPDCommonDebugConstants.VARIABLE_NAME }, new Object[] {
						getModelIdentifier(), new Boolean(true), sourceFileName, fVariable.getName() });

				// configure the marker
				setMarker(marker);

				registerBreakpoint();
			}
		};

		try {
			// Failures are logged rather than thrown, so construction always completes, possibly
			// without a marker.
			ResourcesPlugin.getWorkspace().run(wr, null);
		} catch (CoreException ce) {
			SPDCommonUtils.logError(ce);
		}
	}

	/**
	 * A variable breakpoint in the routine with the given id.
	 */
	public SPDVariableBreakpoint(final IResource resource, final String sourceFileName, final IVariable var, final String rid) {
		this(resource, sourceFileName, var);
		// Applied after the marker exists, and does nothing if marker creation failed.
		setRid(rid);
	}

	public String getVariableName() throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			// Returns the empty string when the marker lacks the name attribute, but null when
			// there is no marker at all.
			return marker.getAttribute(SPDCommonDebugConstants.VARIABLE_NAME, ""); //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * @return the id of the variable in the session manager's requests, set when the breakpoint
	 *         is sent
	 */
	public String getVid() {
		return fVid;
	}

	public void setVid(String vid) {
		fVid = vid;
	}

	public String getScope() {
		// Null until setScope is called; like fVid, it is never written to the marker.
		return fScope;
	}

	public void setScope(String scope) {
		fScope = scope;
	}

	public IVariable getVariable() {
		return fVariable;
	}

	public void setVariable(IVariable variable) {
		fVariable = variable;
	}

	public Object getAdapter(Class adapter) {
		if (adapter == SPDVariableBreakpoint.class) {
			return this;
		} else {
			return super.getAdapter(adapter);
		}
	}

	////////////////
	// BEGIN IWorkbenchAdapter

	public Object[] getChildren(Object o) {
		return new Object[0];
	}

	public ImageDescriptor getImageDescriptor(Object object) {
		return null;
	}

	public String getLabel(Object obj) {
		if (obj instanceof SPDVariableBreakpoint) {
			SPDVariableBreakpoint breakpoint = (SPDVariableBreakpoint) obj;
			try {
				IMarker marker = breakpoint.getMarker();
				// A breakpoint with no marker, such as one whose marker creation failed, gets an
				// empty label.
				if (marker == null) {
					return ""; //$NON-NLS-1$
				}
				IResource resource = marker.getResource();
				String fileName = null;
				if (resource instanceof IFile) {
					fileName = resource.getLocation().lastSegment();
				} else if (resource instanceof IResource) {
					fileName = marker.getAttribute(SPDCommonDebugConstants.SOURCE_FILE_NAME, null);
				} else {
					fileName = ""; //$NON-NLS-1$
				}

				// getVariableName can supply an empty string here when the marker lacks the name
				// attribute.
				return NLS.bind(SPDCommonMessages.SPD_label_provider_variableBP, fileName, breakpoint.getVariableName());

			} catch (CoreException ce) {
				SPDCommonUtils.logError(ce);
				return ""; //$NON-NLS-1$
			}
		} else {
			return ""; //$NON-NLS-1$
		}
	}

	public Object getParent(Object obj) {
		return null;
	}

	/////////////////
	// END IWorkbenchAdapter
}
