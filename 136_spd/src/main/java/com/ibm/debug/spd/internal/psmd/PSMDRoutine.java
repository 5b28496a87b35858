package com.ibm.debug.spd.internal.psmd;

import com.ibm.datatools.core.internal.ui.util.EMFUtilities;
import com.ibm.datatools.routines.core.model.ModelFactory;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.common.SPDVariableBreakpoint;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Holds one routine's identity and can round-trip through a '#'-separated data string. The rid is
 * not part of that string, so a routine parsed from one has a null rid until setRid is called.
 */
public class PSMDRoutine
{
	/**
	 * Seven delimiters split the data string into eight fields. Keep this in step with the field
	 * count in the string constructor and convertToString.
	 */
	public static final int DelimiterCount = 7;
	public static final char DelimiterChar = '#';

	private String		fRid; //Runtime Identifier for routine
	private String		fSchema;
	private String		fName;
	private String		fSpecificSchema;
	private String		fSpecificName;
	private int			fType;
	private int			fLanguage;
	private String		fVersion;
	private String		fSourceTimeStamp;
	private DB2Routine	fRoutine;
	private IFile		fSourceFile;
	private int			fServerType = 0;
	/*
	 * Version 4 reports: the module that holds the routine, and for a subroutine the id of the
	 * routine it belongs to (the "subroutine" attribute of AddRoutine).
	 */
	private String		fModuleName;
	private String		fParentRid;
	/*
	 * Taken from the catalog when the routine is added: its text, its creation timestamp and, for
	 * a Java routine, its method, class, JDBC type and parameter count.
	 */
	private String		fRoutineText;
	private String		fCreatedTS;
	private String		fMethodName;
	private String		fClassName;
	private int			fJdbcType;
	private int			fParmCount;
	/*
	 * The SPD breakpoints set in this routine that the session manager has been told of.
	 */
	private ArrayList<IBreakpoint> fBreakpoints = new ArrayList<IBreakpoint>();
	
	public PSMDRoutine(String rid, String schema, String name, String specificSchema, 
			 		   String specificName, int type, int language, String version, String sourceTimeStamp)
	{
		fRid			   = rid;
		fSchema			   = schema;
		fName			   = name;
		fSpecificSchema	   = specificSchema;
		fSpecificName	   = specificName;
		fType			   = type;
		fLanguage		   = language;
		fVersion		   = version;
		fSourceTimeStamp   = sourceTimeStamp;
		
	}
	
	public PSMDRoutine(String rid, String schema, String moduleName, String name, String specificSchema,
					   String specificName, int type, int language, String version, String sourceTimeStamp,
					   String parentRid)
	{
		this(rid, schema, name, specificSchema, specificName, type, language, version, sourceTimeStamp);
		fModuleName = moduleName;
		fParentRid = parentRid;
	}

	public String getModuleName() {
		return fModuleName;
	}

	public String getParentRid() {
		return fParentRid;
	}

	/** @return whether this routine is a subroutine of another routine of the session */
	public boolean isSubRoutine() {
		return fParentRid != null && fParentRid.length() > 0;
	}

	public String getfRoutineText() {
		return fRoutineText;
	}

	public String getCreatedTS() {
		return fCreatedTS;
	}

	/**
	 * The creation timestamp the catalog gave when the routine was last added.
	 */
	public String getLastCreatedTS() {
		return fCreatedTS;
	}

	public String getMethodName() {
		return fMethodName;
	}

	public String getClassName() {
		return fClassName;
	}

	public int getJdbcType() {
		return fJdbcType;
	}

	public int getParmCount() {
		return fParmCount;
	}

	/**
	 * Takes what the source getter found for this routine.
	 */
	public void setRoutineInfo(ClientSessionManager csm, String routineText, String createdTS, String methodName,
							   String className, int jdbcType, int parmCount)
	{
		fRoutineText = routineText;
		fCreatedTS = createdTS;
		fMethodName = methodName;
		fClassName = className;
		fJdbcType = jdbcType;
		fParmCount = parmCount;
		// the text is shown from a file of the debugger's project, which the routine's model is saved to
		if (fSourceFile == null && routineText != null && routineText.length() > 0 && csm != null && csm.getConnectionInfo() != null)
		{
			DB2Procedure shown = DB2ModelFactory.eINSTANCE.createDB2Procedure();
			shown.setName(fName);
			shown.setSpecificName(fSpecificName);
			shown.setSchema(ModelFactory.getInstance().createSchema(fSchema));
			DB2Source source = DB2ModelFactory.eINSTANCE.createDB2Source();
			source.setBody(routineText);
			shown.setSource(source);
			fSourceFile = (IFile) SPDUtils.createTempResourceForRoutine(shown, csm.getConnectionInfo().getConnectionProfile(),
					SPDUtils.TYPE_PROCEDURE, true);
		}
	}

	/**
	 * Expects exactly seven '#' delimiters, which isValidDataString checks. With fewer, indexOf
	 * returns -1 and substring throws. The last field takes everything after the seventh '#'. For
	 * example, "S#P#SS#SP#0#1#V#TS" gives type 0, language 1 and timestamp "TS".
	 */
	public PSMDRoutine(String dataString)  
	{
		int startIndex = 0;
		int endIndex;
	
		endIndex   		   = dataString.indexOf(DelimiterChar,startIndex);		
		fSchema    		   = dataString.substring(startIndex,endIndex);
		startIndex 		   = endIndex + 1;
		endIndex   		   = dataString.indexOf(DelimiterChar,startIndex);			
		fName      		   = dataString.substring(startIndex,endIndex);
		startIndex 		   = endIndex + 1;
		endIndex   		   = dataString.indexOf(DelimiterChar,startIndex);		
		fSpecificSchema    = dataString.substring(startIndex,endIndex);
		startIndex 		   = endIndex + 1;
		endIndex   		   = dataString.indexOf(DelimiterChar,startIndex);			
		fSpecificName      = dataString.substring(startIndex,endIndex);
		startIndex 		   = endIndex + 1;
		endIndex   		   = dataString.indexOf(DelimiterChar,startIndex);		
		String sType       = dataString.substring(startIndex,endIndex);
		// An empty type or language field becomes 0. Non-numeric text throws
		// NumberFormatException.
		if (sType.length() > 0)
			fType          = Integer.parseInt(sType);
		else
			fType = 0;
		startIndex 		   = endIndex + 1;		
		endIndex   		   = dataString.indexOf(DelimiterChar,startIndex);				
		String sLanguage   = dataString.substring(startIndex,endIndex);
		if (sLanguage.length() > 0)
		fLanguage          = Integer.parseInt(sLanguage);
		else
			fLanguage      = 0;			
		startIndex 		   = endIndex + 1;	
		endIndex   		   = dataString.indexOf(DelimiterChar,startIndex);			
		fVersion   		   = dataString.substring(startIndex,endIndex);
		startIndex 		   = endIndex + 1;	
		fSourceTimeStamp   = dataString.substring(startIndex);
		
	}

	public int getLanguage() {
		return fLanguage;
	}

	public void setLanguage(int i) {
		fLanguage = i;
	}

	public String getName() {
		return fName;
	}

	public void setName(String string) {
		fName = string;
	}

	public String getRid() {
		return fRid;
	}

	public void setRid(String string) {
		fRid = string;
	}

	public String getSchema() {
		return fSchema;
	}

	public void setSchema(String string) {
		fSchema = string;
	}

	public String getSourceTimeStamp() {
		return fSourceTimeStamp;
	}

	public void setSourceTimeStamp(String string) {
		fSourceTimeStamp = string;
	}

	public String getSpecificName() {
		return fSpecificName;
	}

	public void setSpecificName(String string) {
		fSpecificName = string;
	}

	public String getSpecificSchema() {
		return fSpecificSchema;
	}

	public void setSpecificSchema(String string) {
		fSpecificSchema = string;
	}

	public int getType() {
		return fType;
	}

	public void setType(int i) {
		fType = i;
	}

	public String getVersion() {
		return fVersion;
	}

	public void setVersion(String string) {
		fVersion = string;
	}
	
	/**
	 * The looked-up routine is cached. A failed lookup is not cached, so every call retries it and
	 * logs the warning again.
	 */
	public DB2Routine getRoutine() {
		if (fRoutine == null)
		{
			fRoutine = DB2ToolingUtils.findRoutine(this);
			if (fRoutine == null)
			{
				SPDUtils.logText("PSMDRoutine:getRoutine() : WARNING returning null");
			}
		}
		return fRoutine;
	}
	
	public void setRoutine(DB2Routine routine) {
		fRoutine = routine;
	}

	/**
	 * 0 means "not yet known". Until the routine is found, each call retries the lookup.
	 */
	public int getServerType() {
		if (fServerType == 0)
		{
			DB2Routine r = getRoutine();
			if (r != null)
				fServerType = DB2ToolingUtils.getServerPlatform(r);
			
		}
		return fServerType;
	}
	
	/**
	 * Caches the first file found. This cache is shared with getSourceFile(IProject), so whichever
	 * call succeeds first decides the file for both.
	 */
	public IFile getSourceFile()
	{
		if (fSourceFile == null)
		{
			if (fRoutine == null)
				fRoutine = DB2ToolingUtils.findRoutine(this);

			if (fRoutine != null)
				fSourceFile = EMFUtilities.getIFile(fRoutine.eResource());	
		}
	
		return fSourceFile;
	}
	
	public IFile getSourceFile(IProject project)
	{
		if (project == null)
		{
			return getSourceFile();
		} else
		{	
			// Once a file is cached, it is returned whatever project is passed.
			if (fSourceFile == null)
			{
				if (fRoutine == null)
					fRoutine = DB2ToolingUtils.findRoutine(this,project);

				if (fRoutine != null)
					fSourceFile = DB2ToolingUtils.findRoutineSourceFile(this,project);
			}
		}
		
		return fSourceFile;
	}	
	
	/**
	 * Produces the format the string constructor parses, so no field may contain '#'. Null string
	 * fields are written as the text "null". Type and language are always written as numbers, so
	 * an empty type field read earlier comes back as "0".
	 */
	public String convertToString()
	{
		StringBuffer buf = new StringBuffer(100);
		buf.append(fSchema);
		buf.append(DelimiterChar);
		buf.append(fName);
		buf.append(DelimiterChar);
		buf.append(fSpecificSchema);
		buf.append(DelimiterChar);
		buf.append(fSpecificName);
		buf.append(DelimiterChar);
		buf.append(Integer.toString(fType));
		buf.append(DelimiterChar);
		buf.append(Integer.toString(fLanguage));
		buf.append(DelimiterChar);
		buf.append(fVersion);
		buf.append(DelimiterChar);
		buf.append(fSourceTimeStamp);
		return buf.toString();
	}

	/**
	 * Counts every '#' and requires exactly seven. It returns false as soon as an eighth is seen.
	 * An empty string has zero and is rejected.
	 */
	public static boolean isValidDataString(String data)
	{
		boolean isValid = true;
		int len = data.length();
		int delimiterCount = 0;
		for (int i = 0;i < len;i++)
		{
			if (data.charAt(i) == DelimiterChar)
			{
				delimiterCount++;
			}
			if (delimiterCount > DelimiterCount)
			{
				return false;
			}		
		}
		if (delimiterCount == DelimiterCount)
			isValid = true;
		else
			isValid = false;
		
		return isValid;
	}
	

	/**
	 * Looks the source file up as getSourceFile(IProject) does. This client has no dialog to ask
	 * the user for the file, so the lookup is the same whether prompting is allowed or not.
	 */
	public IFile getSourceFile(IProject project, boolean noPrompt)
	{
		return getSourceFile(project);
	}

	/**
	 * Collects the SPD breakpoints of the workspace that belong to this routine. With PSMD 4.0 and
	 * higher the breakpoints went to the session manager with the client's initialization, so they
	 * are only recorded here.
	 */
	public void initilizeBreakpointList(ClientSessionManager csm)
	{
		fBreakpoints.clear();
		IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(
				"com.ibm.debug.spd.common.SPDCommonModelPresentation");
		for (int i = 0; i < breakpoints.length; i++)
		{
			if (breakpoints[i] instanceof SPDBreakpoint && breakpoints[i].getMarker() != null
					&& csm.getRoutineByBreakpoint((SPDBreakpoint) breakpoints[i]) == this)
			{
				fBreakpoints.add(breakpoints[i]);
			}
		}
	}

	/**
	 * Sends the enabled breakpoints of this routine to a session manager before PSMD 4.0: one
	 * request for the line breakpoints and one for the variable breakpoints.
	 */
	public void sendInitBreakpoints(ClientSessionManager csm)
	{
		initilizeBreakpointList(csm);
		ArrayList<IBreakpoint> lineBkpts = new ArrayList<IBreakpoint>();
		ArrayList<IBreakpoint> varBkpts = new ArrayList<IBreakpoint>();
		for (IBreakpoint bp : fBreakpoints)
		{
			try
			{
				if (!bp.isEnabled())
					continue;
			}
			catch (CoreException e)
			{
				SPDUtils.logError(e);
				continue;
			}
			if (bp instanceof SPDLineBreakpoint)
				lineBkpts.add(bp);
			else if (bp instanceof SPDVariableBreakpoint)
				varBkpts.add(bp);
		}
		if (!lineBkpts.isEmpty())
			SPDUtils.sendClientRequest(ClientComposer.composeRtnRequest_AddLineBkpts(csm.getClientId(), fRid, lineBkpts), csm);
		if (!varBkpts.isEmpty())
			SPDUtils.sendClientRequest(ClientComposer.composeRtnRequest_AddVarBkpts(csm.getClientId(), fRid, varBkpts), csm);
	}

	/**
	 * Tells the session manager of a breakpoint set in this routine.
	 */
	public void sendAddBreakpoint(ClientSessionManager csm, SPDBreakpoint bp)
	{
		if (!fBreakpoints.contains(bp))
			fBreakpoints.add(bp);
		ArrayList<IBreakpoint> list = new ArrayList<IBreakpoint>();
		list.add(bp);
		if (!csm.isPSMDVersion40orHigher())
		{
			if (bp instanceof SPDLineBreakpoint)
				SPDUtils.sendClientRequest(ClientComposer.composeRtnRequest_AddLineBkpts(csm.getClientId(), fRid, list), csm);
			else if (bp instanceof SPDVariableBreakpoint)
				SPDUtils.sendClientRequest(ClientComposer.composeRtnRequest_AddVarBkpts(csm.getClientId(), fRid, list), csm);
		}
		else
		{
			byte[] xmlmessage = null;
			if (bp instanceof SPDLineBreakpoint)
				xmlmessage = ClientComposer.composeAddLineBreakpt(fRid, (SPDLineBreakpoint) bp);
			else if (bp instanceof SPDVariableBreakpoint)
				xmlmessage = ClientComposer.composeAddVarBreakpt(fRid, (SPDVariableBreakpoint) bp);
			if (xmlmessage != null)
				csm.addOutboundMessageV4(new Message(xmlmessage, null));
		}
	}

	/**
	 * Tells the session manager that a breakpoint of this routine is gone or disabled.
	 */
	public void sendRemBreakpoint(ClientSessionManager csm, SPDBreakpoint bp)
	{
		fBreakpoints.remove(bp);
		if (!csm.isPSMDVersion40orHigher())
		{
			SPDUtils.sendClientRequest(ClientComposer.composeRtnRequest_General(csm.getClientId(), fRid, "RemoveBreakPt", bp.getBid()), csm);
		}
		else
		{
			byte[] xmlmessage = ClientComposer.composeRemoveBreakpt(fRid, bp.getBid());
			csm.addOutboundMessageV4(new Message(xmlmessage, null));
		}
	}

	/**
	 * The id of the routine's source: its routine id, as for the session's source routines.
	 */
	public String getSid()
	{
		return fRid;
	}

	public ArrayList<IBreakpoint> getBreakpoints()
	{
		return fBreakpoints;
	}
}
