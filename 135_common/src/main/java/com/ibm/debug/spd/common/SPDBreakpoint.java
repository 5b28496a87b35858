/*
 * Base breakpoint type for stored procedure debugging that keeps most of its settings as
 * attributes on its resource marker, so they last as long as the marker does. Each marker accessor
 * reads or writes one key from SPDCommonDebugConstants. With no marker set, getters return null,
 * false or SERVER_TYPE_UNKNOWN and setters do nothing. Subclass constructors create the marker,
 * call setMarker and then registerBreakpoint. The bid is held in memory instead and is drawn
 * lazily from a counter shared by all instances, while procedureNameUpdate writes a changed
 * procedure name from a background job.
 */
package com.ibm.debug.spd.common;

import com.ibm.debug.spd.common.internal.core.SPDCommonResourceChangeListener;
import com.ibm.debug.spd.common.internal.core.SPDCommonUtils;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.Breakpoint;

public class SPDBreakpoint extends Breakpoint {

	/**
	 * Id used for this breakpoint in session manager requests. It is null until getBid or setBid
	 * gives it a value, and it is never stored on the marker.
	 */
	private String fBid;

	/**
	 * Counter behind getNextBid, shared by every breakpoint instance and starting at 0 each time
	 * the class is loaded.
	 */
	private static int fLastBid = 0;
	
	protected SPDCommonResourceChangeListener fListener;

	public String getModelIdentifier() {
		return SPDCommonDebugConstants.SPD_COMMON_MODEL_IDENTIFIER;
	}

	/**
	 * Adds this breakpoint to the platform breakpoint manager. The subclass constructors call it
	 * only after setMarker, so the manager receives a breakpoint that already carries its marker.
	 */
	protected void registerBreakpoint() throws CoreException {
		DebugPlugin plugin = DebugPlugin.getDefault();
		IBreakpointManager manager = plugin.getBreakpointManager();

		manager.addBreakpoint(this);
	}

	/**
	 * Returns this breakpoint's id, making it if necessary
	 * 
	 * @return the bid for this breakpoint
	 */
	public String getBid() {
		// The first call on a breakpoint with no bid takes the next counter value and keeps it, so
		// later calls return the same id unless setBid replaces it.
		if (this.fBid == null)
			this.fBid = SPDBreakpoint.getNextBid();
		return this.fBid;
	}

	/**
	 * Sets the id this breakpoint is known by in the requests to the session manager.
	 */
	public void setBid(String bid) {
		this.fBid = bid;
	}

	/**
	 * Makes the next unique breakpoint bid.
	 * 
	 * @return the String representation of the next unique bid
	 */
	public static String getNextBid() {
		// The post-increment returns the current value before raising it, so the first call yields
		// 0, the next 1, and so on across all breakpoints.
		return Integer.toString(SPDBreakpoint.fLastBid++);
	}

	public String getSpecificName() throws CoreException {
		IMarker specificNameMarker = getMarker();
		if (specificNameMarker != null) {
			// The cast relies on the attribute having been stored as a String; a missing attribute
			// gives null.
			return (String) specificNameMarker.getAttribute(SPDCommonDebugConstants.SPECIFIC_NAME);
		}
		return null;
	}

	public void setSpecificName(String name) throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			marker.setAttribute(SPDCommonDebugConstants.SPECIFIC_NAME, name);
		}
	}

	public String getSpecificSchema() throws CoreException {
		IMarker specificSchemaMarker = getMarker();
		if (specificSchemaMarker != null) {
			return (String) specificSchemaMarker.getAttribute(SPDCommonDebugConstants.SPECIFIC_SCHEMA);
		}
		return null;
	}

	public void setSpecificSchema(String schema) throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			marker.setAttribute(SPDCommonDebugConstants.SPECIFIC_SCHEMA, schema);
		}
	}

	public String getSPType() throws CoreException {
		IMarker specificTypeMarker = getMarker();
		if (specificTypeMarker != null) {
			return (String) specificTypeMarker.getAttribute(SPDCommonDebugConstants.SP_TYPE);
		}
		return null;
	}

	public void setSPType(String type) throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			marker.setAttribute(SPDCommonDebugConstants.SP_TYPE, type);
		}
	}

	public String getSPVersion() throws CoreException {
		IMarker specificVersionMarker = getMarker();
		if (specificVersionMarker != null) {
			return (String) specificVersionMarker.getAttribute(SPDCommonDebugConstants.SP_VERSION);
		}
		return null;
	}

	public void setSPVersion(String ver) throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			marker.setAttribute(SPDCommonDebugConstants.SP_VERSION, ver);
		}
	}

	public boolean getHitCountEnabled() throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			// Returns false when the attribute was never set.
			return marker.getAttribute(SPDCommonDebugConstants.HIT_COUNT_ENABLED, false);
		}
		return false;
	}

	public void setHitCountEnabled(boolean enabled) throws CoreException {
		IMarker hitCountMarker = getMarker();
		if (hitCountMarker != null) {
			hitCountMarker.setAttribute(SPDCommonDebugConstants.HIT_COUNT_ENABLED, enabled);
		}
	}

	public String getHitCount() throws CoreException {
		IMarker hitCountMarker = getMarker();
		if (hitCountMarker != null) {
			return (String) hitCountMarker.getAttribute(SPDCommonDebugConstants.HIT_COUNT);
		}
		return null;
	}

	public void setHitCount(String count) throws CoreException {
		IMarker hitCountMarker = getMarker();
		// Null is replaced by an empty string before writing, so getHitCount then returns that
		// string rather than null.
		if (count == null) {
			count = "";
		}
		if (hitCountMarker != null) {
			hitCountMarker.setAttribute(SPDCommonDebugConstants.HIT_COUNT, count);
		}
	}

	public String getHitMode() throws CoreException {
		IMarker hitModeMarker = getMarker();
		if (hitModeMarker != null) {
			return (String) hitModeMarker.getAttribute(SPDCommonDebugConstants.HIT_MODE);
		}

		return null;
	}

	public void setHitMode(String hitMode) throws CoreException {
		IMarker hitModeMarker = getMarker();
		if (hitModeMarker != null) {
			hitModeMarker.setAttribute(SPDCommonDebugConstants.HIT_MODE, hitMode);
		}

		return;
	}

	//////////////////
	// Source Name
	//
	public String getSourceName() throws CoreException {
		IMarker sourceNameMarker = getMarker();
		if (sourceNameMarker != null) {
			return (String) sourceNameMarker.getAttribute(SPDCommonDebugConstants.SOURCE_FILE_NAME);
		}
		return null;
	}

	public void setSourceName(String sourceName) throws CoreException {
		IMarker sourceNameMarker = getMarker();
		if (sourceNameMarker != null) {
			sourceNameMarker.setAttribute(SPDCommonDebugConstants.SOURCE_FILE_NAME, sourceName);
		}
	}

	/**
	 * Returns the server type.
	 * 
	 * @return the server type
	 */
	public int getServerType() {
		// Unlike most accessors here, this one does not declare CoreException. The int overload of
		// getAttribute falls back to SERVER_TYPE_UNKNOWN (0) when the attribute is missing.
		IMarker marker = getMarker();
		if (marker != null) {
			return marker.getAttribute(SPDCommonDebugConstants.SERVER_TYPE, SPDCommonDebugConstants.SERVER_TYPE_UNKNOWN);
		}
		return SPDCommonDebugConstants.SERVER_TYPE_UNKNOWN;
	}

	/**
	 * Sets the server type.
	 * 
	 * @param serverType
	 *            the server type
	 * 
	 * @throws CoreException
	 */
	public void setServerType(int serverType) throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			marker.setAttribute(SPDCommonDebugConstants.SERVER_TYPE, serverType);
		}
	}

	/**
	 * Returns the routine id kept on the marker, or null when there is no marker or none was set.
	 */
	public String getRid() {
		IMarker marker = getMarker();
		if (marker != null) {
			// The (String) null cast selects the String overload of getAttribute, so a missing
			// attribute returns null.
			return marker.getAttribute(SPDCommonDebugConstants.RID, (String) null);
		}
		return null;
	}

	/**
	 * Keeps the routine id on the marker; does nothing until a marker is set.
	 */
	public void setRid(String rid) {
		IMarker marker = getMarker();
		if (marker != null) {
			// The CoreException is logged here instead of thrown, which lets the constructors call
			// setRid without a try block.
			try {
				marker.setAttribute(SPDCommonDebugConstants.RID, rid);
			} catch (CoreException e) {
				SPDCommonUtils.logError(e);
			}
		}
	}

	public Object getAdapter(Class adapter) {
		// Requests for SPDBreakpoint are answered with this object; every other type goes to the
		// superclass.
		if (adapter == SPDBreakpoint.class) {
			return this;
		} else {
			return super.getAdapter(adapter);
		}
	}

	//////////////////
	// procedure name
	//
	public String getProcedureName() throws CoreException {
		IMarker procedureNameMarker = getMarker();
		if (procedureNameMarker != null) {
			return (String) procedureNameMarker.getAttribute(SPDCommonDebugConstants.PROCEDURE_NAME);
		}
		return null;
	}

	public void setProcedureName(String name) throws CoreException {
		IMarker marker = getMarker();
		if (marker != null) {
			marker.setAttribute(SPDCommonDebugConstants.PROCEDURE_NAME, name);
		}
	}

	//////////////////
	// procedure name update, done in a background job
	//
	public void procedureNameUpdate(final String newName) {
		String nullName = ""; //$NON-NLS-1$
		// A null name is ignored outright, and nothing is compared or scheduled.
		if (newName == null) {
			return;
		}

		// procName starts as the empty string and stays that way if the read fails, so any
		// non-empty newName then counts as a change.
		String procName = nullName;
		try {
			procName = getProcedureName();
		} catch (CoreException ce) {
		}

		// For example, a stored name P1 with newName P1 schedules nothing. With newName P2 a job
		// is scheduled, and the marker still holds P1 when this method returns because the write
		// happens later.
		if (!newName.equals(procName)) {
			Job eUpdate = new Job("SPDBreakpointUpdate") { //$NON-NLS-1$
				public IStatus run(IProgressMonitor monitor) {
					try {
						// Errors from the write are dropped and the job still reports OK, so a
						// failed update leaves no trace in the job status.
						setProcedureName(newName);
					} catch (CoreException ce) {
					}
					return Status.OK_STATUS;
				}
			};
			eUpdate.schedule();
		}
	}
}
