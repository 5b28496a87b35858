/*
 * Line breakpoint for stored procedure source. Inside one workspace operation, the main
 * constructor creates a marker holding the model id, enabled flag, line, character range, source
 * file name, specific name and server type, then attaches the marker and registers the breakpoint.
 * The line and character getters read back from that marker. Acting as its own workbench adapter,
 * it labels itself with the file name and line number. A breakpoint number from the debug session
 * is held separately in memory.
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
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class SPDLineBreakpoint extends SPDBreakpoint implements ILineBreakpoint, IWorkbenchAdapter {
	/**
	 * Leaves the marker unset, so marker accessors return their defaults until setMarker gives the
	 * breakpoint one.
	 */
	public SPDLineBreakpoint() {
		super();
	}

	/**
	 * Errors inside the workspace run are logged rather than thrown, so construction always
	 * completes. If creating the marker or setting its attributes fails, the breakpoint has no
	 * marker and is not registered.
	 */
	public SPDLineBreakpoint(final IResource resource, final String sourceFileName, final String spSpecificName, final int lineNumber,
			final int charStart, final int charEnd, final int serverType) {
		super();

		IWorkspaceRunnable wr;
		wr = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {

				// create the marker on the resource
				IMarker marker = resource.createMarker(SPDCommonPlugin.PLUGIN_ID + ".SPDLineBreakpoint"); //$NON-NLS-1$
				// Keys and values pair by position, eight of each, so a new attribute must go into
				// both arrays at the same index.
				marker.setAttributes(new String[] { IBreakpoint.ID, IBreakpoint.ENABLED, IMarker.LINE_NUMBER, IMarker.CHAR_START,
						IMarker.CHAR_END, SPDCommonDebugConstants.SOURCE_FILE_NAME, SPDCommonDebugConstants.SPECIFIC_NAME,
						SPDCommonDebugConstants.SERVER_TYPE }, new Object[] { getModelIdentifier(), new Boolean(true),
						new Integer(lineNumber), new Integer(charStart), new Integer(charEnd), sourceFileName, spSpecificName,
						new Integer(serverType) });

				// configure the marker
				setMarker(marker);

				registerBreakpoint();
			}

		};

		try {
			ResourcesPlugin.getWorkspace().run(wr, null);
		} catch (CoreException ce) {
			SPDCommonUtils.logError(ce);
		}
	}

	public SPDLineBreakpoint(final IResource resource, final String sourceFileName, final String spSpecificName, final int lineNumber,
			final int serverType) {
		// Passes -1 for both character bounds, the same value the getters return when there is no
		// marker.
		this(resource, sourceFileName, spSpecificName, lineNumber, -1, -1, serverType);
	}

	public SPDLineBreakpoint(final IResource resource, final String sourceFileName, final String spSpecificName, final int lineNumber,
			final int serverType, final String rid) {
		this(resource, sourceFileName, spSpecificName, lineNumber, -1, -1, serverType);
		// Runs after the delegated constructor has made the marker; if that failed, setRid finds
		// no marker and does nothing.
		setRid(rid);
	}

	public int getLineNumber() throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			// A missing attribute and a missing marker both give -1.
			return marker.getAttribute(IMarker.LINE_NUMBER, -1);
		}
		return -1;
	}

	public int getCharStart() throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			return marker.getAttribute(IMarker.CHAR_START, -1);
		}
		return -1;
	}

	public int getCharEnd() throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			return marker.getAttribute(IMarker.CHAR_END, -1);
		}
		return -1;
	}

	public Object getAdapter(Class adapter) {
		if (adapter == SPDLineBreakpoint.class) {
			return this;
		} else {
			return super.getAdapter(adapter);
		}
	}

	////////////////
	// IWorkbenchAdapter
	public String getLabel(Object obj) {
		if (obj instanceof SPDLineBreakpoint) {
			SPDLineBreakpoint breakpoint = (SPDLineBreakpoint) obj;
			try {
				IMarker marker = breakpoint.getMarker();
				IResource resource = marker.getResource();
				String fileName = null;

				// For a file, the name is the last segment of its location, for example proc1.sql.
				// For any other resource it is the stored source file name attribute, and the last
				// branch is reached only when the resource is null.
				if (resource instanceof IFile) {
					fileName = resource.getLocation().lastSegment();
				} else if (resource instanceof IResource) {
					fileName = marker.getAttribute(SPDCommonDebugConstants.SOURCE_FILE_NAME, null);
				} else {
					fileName = ""; //$NON-NLS-1$
				}

				// The line number is converted to a string first, so the message receives two
				// string arguments: the file name, then the line.
				return NLS.bind(SPDCommonMessages.SPD_label_provider_lineBP, fileName, String.valueOf(breakpoint.getLineNumber()) );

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

	public Object[] getChildren(Object obj) {
		return new Object[0];
	}

	public ImageDescriptor getImageDescriptor(Object obj) {
		return null;
	}

	// breakpoint number the database's debug session gave this breakpoint (not persisted)
	private String fBpNum;

	public String getBpNum() {
		return fBpNum;
	}

	public void setBpNum(String bpNum) {
		fBpNum = bpNum;
	}
}
