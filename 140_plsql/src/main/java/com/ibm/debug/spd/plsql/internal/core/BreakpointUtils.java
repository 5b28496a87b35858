package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.common.SPDVariableBreakpoint;
import com.ibm.debug.spd.plsql.internal.psmd.ClientComposer;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDRoutine;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

public class BreakpointUtils
{
  /**
   * Get routine id for a breakpoint.
   * 
   * @param bp
   * @param clientSessionManager
   * @return
   */
  public static String getRoutineIdForBreakpoint(SPDBreakpoint bp, ClientSessionManager clientSessionManager)
  {
    // Lookup order: the almanac entry for the file's routine, then an id built from that routine,
    // then an id built from the breakpoint and the launch metadata.
    PSMDRoutine routine = null;
    String rid = null;

    // See if breakpoint has a routine resource indicated
    DB2Routine db2Routine = findRoutine(bp);
    if (db2Routine != null)
    {
      // First see if routine exists in almanac
      routine = clientSessionManager.findRoutineByDB2Routine(db2Routine);
      if (routine != null) return routine.getRid();

      // Build rid from routine
      rid = BreakpointUtils.buildRoutineIDFromRoutine(db2Routine);
      if (rid != null) return rid;
    }

    // Build rid route id from breakpoint
    rid = BreakpointUtils.buildRoutineIdFromBreakpoint(bp, clientSessionManager.getRtnFullNameFromLaunchMetadata(null));

    // Again see if routine exists in almanac
    routine = clientSessionManager.getRoutineByRid(rid);
    if (routine != null) return rid;
    return rid;
  }

  /**
   * Lookup routine associated with IBM Data Tools routine persistence.
   * 
   * @param breakpoint to find routine for
   * @return routine
   */
  public static DB2Routine findRoutine(SPDBreakpoint breakpoint)
  {
    // Get breakpoint's file
    IResource res = breakpoint.getMarker().getResource();

    // Get DB2Routine for this routine
    if (res instanceof IFile) { return RoutinePersistence.loadDB2Routine((IFile) res); }
    // No file
    return null;
  }

  /**
   * Build routine id from DB2Routine.
   * 
   * @param routine DB2Routine for file
   * @return
   */
  public static String buildRoutineIDFromRoutine(DB2Routine routine)
  {
    // Produces "type.schema.specific." with a trailing dot and an empty version. Type is always
    // "0" here. Schema SCH and specific name P1 give "0.SCH.P1.", which fixBreakpointRoutineIdInfo
    // reads back as name "P1" and version "".
    StringBuffer rid = new StringBuffer(40);

    // Routine type
    String type = "0"; // TODO how to get proper type?
    if (type == null || type.length() == 0)
    {
      type = "0"; // Unknown is 0
    }
    rid.append(type).append(".");

    // Schema name
    String schema = "";
    Schema schemaObject = routine.getSchema();
    if (schemaObject != null)
    {
      schema = schemaObject.getName();
    }

    // With no schema object the segment is empty, as in "0..P1.".
    rid.append(schema).append(".");

    // Specific name
    String specific = routine.getSpecificName();
    if (specific == null || specific.length() == 0)
    {
      // Falls back to the routine name when no specific name is set.
      specific = routine.getName();
    }
    rid.append(specific).append(".");
    return rid.toString();
  }

  /**
   * Get the routine id associated with a line breakpoint.
   * 
   * @param lbp line breakpoint
   * @param clientSessionManager session manager to get routine ids
   * @return routine id or null if cannot associate with an existing routine
   */
  public static String getRidByLineBreakpoint(SPDLineBreakpoint lbp, ClientSessionManager clientSessionManager)
  {
    // Find routine in almanac associated with line breakpoint
    PSMDRoutine routine = clientSessionManager.findPSMDRoutine(lbp);
    if (routine != null) return routine.getRid();
    return null;
  }

  /**
   * Build a routine id using a breakpoint and routine search path.
   * 
   * @param bp breakpoint to find routine name and schema
   * @param rtnFullName routine schema search path for routine name classifier
   * @return rid
   */
  public static String buildRoutineIdFromBreakpoint(SPDBreakpoint bp, String rtnFullName)
  {
    // Layout is "type.rtnFullName.version". Type 1, full name SCH.P1 and version V2 give
    // "1.SCH.P1.V2". A null version leaves a trailing dot.
    StringBuffer rid = new StringBuffer(40);
    try
    {
      // Routine type
      String type = bp.getSPType();
      if (type == null || type.length() == 0)
      {
        type = "0"; // Unknown is 0
      }
      rid.append(type).append(".");

      // Routine name (with schema)
      rid.append(rtnFullName).append(".");

      // Version
      String version = bp.getSPVersion();
      if (version != null)
        rid.append(version);
    } catch (CoreException e)
    {
      // If a getter throws, the partial rid built so far is returned, not null.
      SPDUtils.logError(e);
    }
    return rid.toString();
  }

  /**
   * Fix breakpoint routine type, schema, name and version fields from a routine id.
   */
  public static void fixBreakpointRoutineIdInfo(SPDBreakpoint bp, String rid)
  {
    // Parses "type.schema.name[.version]" back into the breakpoint, so rid must not be null.
    // "1.SCH.P1.V2" gives type "1", schema "SCH", name "P1" and version "V2". Everything after the
    // third dot is the version, dots included.
    String type = null;
    String schema = null;
    String name = null;
    String version = null;

    // Parse last routine id
    int index = rid.indexOf(".");
    // A rid that starts with a dot or has no dot leaves the type unchanged. index++ then starts
    // the schema search at 0 or just past the dot. A rid with no dot at all ends up entirely as
    // the name, with an empty version.
    if (index > 0)
    {
      type = rid.substring(0, index);
      try
      {
        bp.setSPType(type);
      } catch (CoreException e)
      {
        SPDUtils.logError(e);
      }
    }
    index++;

    int index2 = rid.indexOf(".", index);
    // An empty schema segment, as in "0..P1.", leaves the breakpoint's schema unchanged.
    if (index2 > index)
    {
      schema = rid.substring(index, index2);
      try
      {
        bp.setSpecificSchema(schema);
      } catch (CoreException e)
      {
        SPDUtils.logError(e);
      }
    }
    index2++;

    index = rid.indexOf(".", index2);
    // Without a third dot, the rest is the name and the version becomes "", overwriting any
    // earlier version. Name and version are set in every case; type and schema are not.
    if (index > index2)
    {
      name = rid.substring(index2, index);
      version = rid.substring(index + 1);
    }
    else
    {
      name = rid.substring(index2);
      version = "";
    }

    try
    {
      bp.setSpecificName(name);
    } catch (CoreException e)
    {
      SPDUtils.logError(e);
    }

    try
    {
      bp.setSPVersion(version);
    } catch (CoreException e)
    {
      SPDUtils.logError(e);
    }
  }

  /**
   * Generate a line breakpoint request.
   * 
   * @param lbp line breakpoint
   * @param clientSessionManager ClientSessionManager
   * @param rid routine id or null if must be retrieved from breakpoint
   * @return
   */
  public static String generateLineBreakpointRequest(SPDLineBreakpoint lbp,
                                                        ClientSessionManager clientSessionManager,
                                                        String rid)
  {
    // With no rid given and no almanac routine for the breakpoint, null is returned and no request
    // is composed.
    if (rid == null)
    {
      rid = getRidByLineBreakpoint(lbp, clientSessionManager);
    }
    if (rid == null) return null;

    // Line breakpoint added, get info
    int line = 0;
    try
    {
      line = lbp.getLineNumber();
    } catch (CoreException e)
    {
      SPDUtils.logError(e);
    }
    
    // Adjust line number if necessary for iSeries debugging (remove compiler listing comments)
    if (lbp.getServerType() == 2)
    {
      // This replaces the line read above, including its 0 fallback. The adjusted number is what
      // both the bid and the request carry.
      line = getiSeriesAdjustedEngineLineNumber(lbp);
    }
    
    String state;
    try
    {
      state = lbp.isEnabled() ? "1" : "0";
    } catch (CoreException e1)
    {
      SPDUtils.logError(e1);
      // If the enabled check fails, the state is sent as "" rather than "0" or "1".
      state = "";
    }
    String hitCount;
    try
    {
      hitCount = lbp.getHitCount();
    } catch (CoreException e2)
    {
      SPDUtils.logError(e2);
      hitCount = "";
    }
    String hitMode;
    try
    {
      hitMode = lbp.getHitMode();
    } catch (CoreException e3)
    {
      SPDUtils.logError(e3);
      hitMode = "";
    }
    
    String clientId = clientSessionManager.getClientId();
    
    // Always assign a bid derived from the line number and the breakpoint's marker id
    lbp.setBid("l" + line + "_" + lbp.getMarker().getId());
    
    return ClientComposer.composeRtnRequest_AddLineBkpt(clientId,
                                                        rid,
                                                        lbp.getBid(),
                                                        line,
                                                        state,
                                                        hitCount,
                                                        hitMode);
  }

  /**
   * Generate a variable breakpoint request.
   * 
   * @param vbp variable breakpoint
   * @param clientSessionManager ClientSessionManager
   * @param rid routine id or null if must be retrieved from breakpoint
   * @return
   */
  public static String generateVariableBreakpointRequest(SPDVariableBreakpoint vbp,
                                                        ClientSessionManager clientSessionManager,
                                                        String rid)
  {
    // Unlike the line case, a rid is always built here, so the rid passed on is never null.
    if (rid == null)
    {
      rid = getRoutineIdForBreakpoint(vbp, clientSessionManager);
    }

    // Variable id is not sent
    String vid = "";

    String name;
    try
    {
      name = vbp.getVariableName();
    } catch (CoreException e)
    {
      SPDUtils.logError(e);
      name = "";
    }

    String scope = "";

    String state;
    try
    {
      state = vbp.isEnabled() ? "1" : "0";
    } catch (CoreException e1)
    {
      SPDUtils.logError(e1);
      // These fallbacks differ from the line breakpoint ones: a failed enabled check sends "1",
      // and a failed hit mode sends "e".
      state = "1";
    }
    String hitCount;
    try
    {
      hitCount = vbp.getHitCount();
    } catch (CoreException e2)
    {
      SPDUtils.logError(e2);
      hitCount = "";
    }
    String hitMode;
    try
    {
      hitMode = vbp.getHitMode();
    } catch (CoreException e3)
    {
      SPDUtils.logError(e3);
      hitMode = "e";
    }
    
    String clientId = clientSessionManager.getClientId();
    
    return ClientComposer.composeRtnRequest_AddVarBkpt(clientId,
                                                             rid,
                                                             vbp.getBid(),
                                                             vid,
                                                             name,
                                                             scope,
                                                             state,
                                                             hitCount,
                                                             hitMode);
  }
  
  /**
   * Get a SPDBreakpoint with specified bid. This could be line or variable.
   * 
   * @param bid bid
   * @return SPDBreakpoint or null if breakpoint not found with specified bid.
   */
  public static SPDBreakpoint getBreakpointById(String bid)
  {
    // Every breakpoint under this model id is cast to SPDBreakpoint. bid must not be null.
    // Breakpoints without a bid are skipped, and the first match wins.
    IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints("com.ibm.debug.spd.common.SPDCommonModelPresentation");
    for (int i = 0; i < breakpoints.length; i++)
    {
      SPDBreakpoint bp = (SPDBreakpoint)breakpoints[i];
      String bpId = bp.getBid();
      if (bpId != null && bid.equals(bp.getBid()))
        return bp;
    }
    return null;
  }
  
  
  /**
   * Gets the engine line number for an iSeries debugging
   * 
   * Converts the breakpoint's editor line number to the engine line number
   * using the breakpoint's routine.
   * 
   * @param lbp line breakpoint
   * @return engine line number
   */
  private static int getiSeriesAdjustedEngineLineNumber(SPDLineBreakpoint lbp)
  {
    int line = 0;
    
    // Get breakpoint line number
    try
    {
      line = lbp.getLineNumber();
    } catch (CoreException e)
    {
      SPDUtils.logError(e);
      // If the line cannot be read, 0 is returned without loading the routine.
      return 0;
    }
    
    // Get the routine
    DB2Routine routine = getDB2Routine(lbp);
    
    // Adjust the line number
    return DB2ToolingUtils.convertEditorLineNumberToEngineLineNumber(line, routine);
  }
  
  
  /**
   * Get DB2Routine for breakpoint.
   * 
   * @param lbp line breakpoint
   * @return
   */
  private static DB2Routine getDB2Routine(SPDLineBreakpoint lbp)
  {
    // The marker resource must be an IFile. Unlike findRoutine, there is no instanceof check here.
    DB2Routine routine = null;
    // Get breakpoint's file
    IResource res = lbp.getMarker().getResource();
    
    // Get DB2Routine for this routine
    routine = RoutinePersistence.loadDB2Routine((IFile)res);  
    
    return routine;
  }
}
