/*
 * Holds the state of one debugger stack frame: connection, routine and frame ids, current line, an
 * optional file name and its variables. Variables are PSMDVariable objects kept twice, in a
 * Hashtable keyed by vid for lookup and in a Vector in definition order; addVarDefine must create
 * a vid before addVarValue or addVarVisibility can update it. addAtLineInfo refreshes the line and
 * the diagnostic variables together.
 */
package com.ibm.debug.spd.oracle.internal.psmd;

import java.util.Hashtable;
import java.util.Vector;

public class PSMDStackFrame
{	
	String			fConnectionId;
	private int		fLine;
	private String  fRid;
	private String  fFileName; // source file name; can be null
	private String  fFrameId;
	/**
	 * Both collections must hold the same objects; only addVarDefine adds or removes entries, and
	 * it always updates both.
	 */
	private Hashtable<String, PSMDVariable>  fVariablesHash;        // key is "vid"
	private Vector<PSMDVariable>    fVariablesOrdered;     // order in which PSMDVariables were created
	private Vector<PSMDDiagnosticVariable>	fDiagnosticVariables;
	private String fPSMDLevel = null;
		
	public PSMDStackFrame(final String connectionId, final String rid, final String frameId)
	{
		fConnectionId = connectionId;
		fRid          = rid;
		fFrameId      = frameId;
		fVariablesHash = new Hashtable<String, PSMDVariable>();
		fVariablesOrdered = new Vector<PSMDVariable>();
		// -1 stands for no line reported yet; addAtLineInfo replaces it with the real line.
		fLine = -1;
		fFileName = null;
	}

	public PSMDStackFrame(final String connectionId, final String rid, final String fileName, final String frameId)
	{
		fConnectionId = connectionId;
		fRid          = rid;
		fFrameId      = frameId;
		fVariablesHash = new Hashtable<String, PSMDVariable>();
		fVariablesOrdered = new Vector<PSMDVariable>();
		fLine = -1;
		fFileName = fileName;
	}

	public String getFrameId()
	{
		return fFrameId;
	}

	public void setFrameId(final String frameId)
	{
		fFrameId = frameId;
	}

	public int getLine()
	{
		return fLine;
	}

	public void setLine(int line)
	{
		fLine = line;
	}

	public void setPSMDLevel(String level)
	{
		fPSMDLevel = level;
	}

	public String getRid()
	{
		return fRid;
	}

	public void setRid(String rid)
	{
		fRid = rid;
	}

	public String getConnectionId()
	{
		return fConnectionId;
	}

	public void setConnectionId(String connectionId)
	{
		fConnectionId = connectionId;
	}

	public void addVarDefine(final PSMDVarDefine varDefine)
	{
	  String     vid = varDefine.getVid();
      PSMDVariable var = fVariablesHash.get(vid);
      if (var != null)
      {
    	  // a previously defined variable is replaced
    	  fVariablesHash.remove(vid);
    	  // Removing it from the Vector too keeps one entry per vid, so a redefined variable moves
    	  // to the end of the order.
    	  fVariablesOrdered.remove(var);
      }

      var = new PSMDVariable(varDefine);
      fVariablesHash.put(vid, var);
      fVariablesOrdered.add(var);
	}

	public void addVarValue(final PSMDVarValue varValue)
	{
		String       vid = varValue.getVid();
        PSMDVariable var = fVariablesHash.get(vid);

        // A value for a vid that was never defined is dropped without error; the same holds for
        // visibility below.
        if (var != null)
        {
      	  var.setVarValue(varValue);
        }
	}

	public void addVarVisibility(final PSMDVarVisibility varVis)
	{
		String       vid = varVis.getVid();
        PSMDVariable var = fVariablesHash.get(vid);

        if (var != null)
        {
      	  var.setVarVisibility(varVis);
        }
	}

	public Vector<PSMDVariable> getVariables()
	{
		// Returns the live Vector, so changes made by a caller show up in this frame.
		return fVariablesOrdered;
	}

	public Vector<PSMDDiagnosticVariable> getDiagnosticVariables()
	{
		return fDiagnosticVariables;
	}

	public void setDiagnosticVariables(Vector<PSMDDiagnosticVariable> diagnosticVariables)
	{
		fDiagnosticVariables = diagnosticVariables;
	}

	public void addAtLineInfo(PSMDAtLine atLine)
	{
		if (atLine != null)
		{
			fLine = atLine.getLine();
			setDiagnosticVariables(atLine.getDiagnosticVariables());
		}
	}

	public boolean isPSMDLevel3()
	{
		// Only the first character is compared: "3.1" or "4" gives true, "2.9" gives false;
		// setPSMDLevel must first be called with a non-empty string.
		char level = fPSMDLevel.charAt(0);
		if (level >= '3')
		{
			return true;
		}
		return false;
	}
	
	public String getFileName()
	{
		return fFileName;
	}

}
