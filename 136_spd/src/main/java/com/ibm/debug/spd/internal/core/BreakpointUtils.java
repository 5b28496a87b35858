package com.ibm.debug.spd.internal.core;

import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Static helpers that connect SPD breakpoints to routine ids, routine objects and engine line
 * numbers.
 */
public class BreakpointUtils
{

	/**
	 * Get the Routine Id associated with this breakpoint.
	 * The Routine Id is the routine type + "." + schema + "." + routine specific name + "." + version
	 * The rid is taken from the matching routine when one can be found,
	 * otherwise it is built from the routine model or from the breakpoint data.
	 */
	public static String getRoutineIdForBreakpoint(SPDBreakpoint bp, ClientSessionManager clientSessionManager)
	{
		
		PSMDRoutine routine = null; 		
		String rid = null; 		

		// 1 - Search for the Routine using the routine model
		DB2Routine db2Routine = DB2ToolingUtils.findRoutine(bp);
		
		if (db2Routine != null)
		{
			// Try getting routine object based on db2routine
			// IF such a routine exist, i.e. client session exists, then send that back
			routine = clientSessionManager.getRoutineByDB2Routine(db2Routine);
			if ( routine != null)
			{
				
				// A routine from a live client session wins over an id built from the model, since
				// the session's rid is what the engine uses.
				return routine.getRid();
			}
			else // otherwise build rid from db2routine
			{
				rid = DB2ToolingUtils.buildRoutineIDFromRoutine(db2Routine);
				if (rid != null)
				{
					return rid;
				}
			}
		}

		// 2 - otherwise try creating rid from breakpoint
		rid = BreakpointUtils.buildRoutineIdFromBreakpoint(bp);
		// if a routine object with this rid was found then return it
		routine = clientSessionManager.getRoutineByRid(rid);
		// rid is never null here because the builder always returns a string, even when it is only
		// partly filled.
		if (routine != null)
			return rid;

		String specificName = null;
		
		// 3 - Last stop grab routine object using specific name
		try 
		{
			// Last fallback: when no routine matches the specific name, the rid built from the
			// breakpoint is returned anyway.
			specificName = bp.getSpecificName();
			routine = clientSessionManager.getRoutineBySpecificName(specificName);
			if (routine != null)
			{
				return routine.getRid();
			}
			else
			{
				return rid;
			}
		} 
		catch (CoreException e) 
		{
			SPDUtils.logError(e);
		}

		return rid;

	}
	

	/**
	 * Build a routine Id for this breakpoint from the breakpoint data.
	 * @return routine id - routine type + "." + schema + "." + routine specific name + "." + version
	 * @see com.ibm.debug.spd.common.SPDBreakpoint#getSpecificSchema()
	 * @see com.ibm.debug.spd.common.SPDBreakpoint#getSpecificName()
	 */	
	public static String buildRoutineIdFromBreakpoint (SPDBreakpoint bp)
	{
		// 40 is only the starting capacity; longer names make the buffer grow. Example with no
		// version: type "1", schema "S", name "P" gives "1.S.P.".
		StringBuffer rid = new StringBuffer(40); // 18(schema) + 18(sname) + 3(2 periods + 1 type digit) 
		
		try {
			// 1- Append routine type
			// if type is null or empty, use "0" => UNKNOWN
			String type = null;
			type = bp.getSPType(); 
			if ((type == null) || (type.length() == 0))
			{
				type = "0"; //$NON-NLS-1$
			}
			rid.append(type).append("."); //$NON-NLS-1$
			// 2- schema
			String schema = bp.getSpecificSchema();
			rid.append(schema).append("."); //$NON-NLS-1$
			
			// 3- routine specific name
			rid.append(bp.getSpecificName()).append("."); //$NON-NLS-1$
					
			// 4- routine version			
			String version = bp.getSPVersion(); 
			if ((version != null) && (version.length() > 0))
			{
				rid.append(version);
			}

		} 
		catch (CoreException e) 
		{
			// On a CoreException the part built so far is returned, e.g. "1.S." when reading the
			// name failed.
			SPDUtils.logError(e);
		}		
		return rid.toString();		
	}

	/*
	 * Fix the breakpoint's rid data
	 */
	public static void fixBreakpointRoutineIdInfo(SPDBreakpoint bp, String rid)
	{
		// Splits a rid made by buildRoutineIdFromBreakpoint back into the breakpoint fields:
		// "1.S.P.V1" gives type "1", schema "S", name "P", version "V1". Everything after the
		// third period becomes the version, periods included.
		int index = 0;
		String type = null;
		String schema = null;
		String name = null;
		String version = null;
		int index2 = 0;
		
		index = rid.indexOf("."); //$NON-NLS-1$
		// A rid with no period, or one starting with a period, leaves the type unchanged.
		if (index > 0)
		{
			type = rid.substring(0, index);
			try {
				bp.setSPType(type);
			} catch (CoreException e) {
				SPDUtils.logError(e);
			}			
		}		
		
		index++; // next char past .
		// When there was no period, index went from -1 to 0, so the search starts at the beginning
		// of the string.
		index2 = rid.indexOf(".", index); //$NON-NLS-1$
		if (index2 > index)
		{
			schema = rid.substring(index, index2);
			// update the breakpoint schema name
			try {
				bp.setSpecificSchema(schema);
			} catch (CoreException e) {
				SPDUtils.logError(e);
			}			
		}		
		
		index2++; // next char past .
		index = rid.indexOf(".", index2); //$NON-NLS-1$
		if (index > index2)
		{
			name = rid.substring(index2, index);
			version = rid.substring(index+1);
		}
		else
		{
			// Without a third period the rest is the name and the version becomes empty. Name and
			// version are always written, even when type or schema were skipped.
			name = rid.substring(index2);
			version = ""; //$NON-NLS-1$
		}
		try
		{
			bp.setSpecificName(name);
		}
		catch (CoreException e)
		{
			SPDUtils.logError(e);
		}
		try
		{
			bp.setSPVersion(version);
		}
		catch (CoreException e)
		{
			SPDUtils.logError(e);
		}

	}//fixBreakpointRoutineIdInfo
	
	/*
	 * Get the rid for this breakpoint
	 */
	public static String getRidByBreakpoint(SPDBreakpoint rbp, ClientSessionManager clientSessionManager)
	{
				
		PSMDRoutine routine = clientSessionManager.getRoutineByBreakpoint(rbp);
		if (routine != null)
		{			
			return routine.getRid();
		}
		else
		{
			// null when no client session holds the routine for this breakpoint.
			return null;
		}		

	}
	
	/*
	 * Find the breakpoint with this breakpoint id
	 */
	public static SPDBreakpoint getBreakpointById(String bid)
	{
				
		// The cast below expects every breakpoint registered under this model id to be an
		// SPDBreakpoint.
		IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager()
			.getBreakpoints("com.ibm.debug.spd.common.SPDCommonModelPresentation"); //$NON-NLS-1$

		for (int i=0; i< breakpoints.length; i++)
		{
			SPDBreakpoint bp = (SPDBreakpoint)breakpoints[i];
			String bpId = bp.getBid(); 
			if (bpId != null)
			{
				// bid must not be null, because equals is called on it.
				if (bid.equals(bp.getBid()))
				{
					return bp;
				}
			}
		}
		
		// otherwise breakpoint not found
		return null;
		
	}
	
	// converts the editor line number of the breakpoint to the engine line number
	private static int getiSeriesAdjustedEngineLineNumber(SPDLineBreakpoint lbp)
	{
		int line = 0;
		try {
			line = lbp.getLineNumber();
		} catch (CoreException e) {
			SPDUtils.logError(e);
			// 0 is returned when the editor line number cannot be read.
			return 0;
		}
		
		DB2Routine routine = BreakpointUtils.getDB2Routine(lbp);
		
		return DB2ToolingUtils.convertEditorLineNumberToEngineLineNumber(line, routine);					
	}

	private static DB2Routine getDB2Routine(SPDLineBreakpoint lbp) {
		IResource res = lbp.getMarker().getResource();
		// The marker's resource must be an IFile, or the cast throws ClassCastException.
		return RoutinePersistence.loadDB2Routine( (IFile) res );
	}
    

}
