package com.ibm.debug.spd.internal.psmd;

import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.SPDDebugConstants;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SPDVariable;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Variables of one stack frame, looked up by vid and also kept in definition order for listing.
 */
public class PSMDStackFrame {
	
	String fConnectionId;
	private int fLine;
	private String fRid;
	private String fFrameId;
	private int fStackFrame;
	private long ftimestamp;
	private Hashtable<String, PSMDVariable> fVariablesHash ;
	private Vector<PSMDVariable> fVariablesOrdered;
	private Vector<PSMDDiagnosticVariable> fDiagnosticVariables;
	private String fPSMDLevel = null;

	private static String OLDVALUE = "(OLD VALUE)"; //$NON-NLS-1$
	private static String NEWVALUE = "(NEW VALUE)"; //$NON-NLS-1$
	
	public PSMDStackFrame(String connectionId, String rid, int stackframe) {
		this.fConnectionId = connectionId;
		this.fRid = rid;
		this.fStackFrame = stackframe;
		// The frame id is the decimal text of the frame number, for example 2 gives "2";
		// setStackFrame does not update it.
		fFrameId = "" + stackframe; //$NON-NLS-1$
		fVariablesHash = new Hashtable<String, PSMDVariable>();
		fVariablesOrdered = new Vector<PSMDVariable>();
		fLine = -1;
	}
	
	public String getFrameId() {
		return fFrameId;
	}
	
	public int getStackFrame() {
		return fStackFrame;
	}

	public void setStackFrame(int stackframe) {
		fStackFrame = stackframe;
	}
	
	public int getLine() {
		return fLine;
	}

	public void setLine(int line) {
		fLine = line;
	}
	

	public void setPSMDLevel(String level){ 
		fPSMDLevel = level;
	}
	public String getRid() {
		return fRid;
	}

	public void setRid(String rid) {
		this.fRid = rid;
	}
	
	public String getConnectionId() {
		return fConnectionId;
	}

	public void setConnectionId(String connectionId) {
		this.fConnectionId = connectionId;
	}
	
	public long getTimestamp() {
		return ftimestamp;
	}

	public void setTimestamp(long timestamp) {
		this.ftimestamp = timestamp;
	}
	
	/**
	 * Redefining a known vid discards the old variable together with any value it held, and the
	 * new one goes to the end of the order.
	 */
	public void addVarDefine(PSMDVarDefine varDefine)
	{
		String vid = varDefine.getVid();

		PSMDVariable var = fVariablesHash.get(vid);
		if(var != null) {
			//Need remove it first to keep it in a right order
			fVariablesHash.remove(vid);
			fVariablesOrdered.remove(var);
		}
		
		var = new PSMDVariable(varDefine);
		fVariablesHash.put(vid, var);
		fVariablesOrdered.add(var);  
	}

	/**
	 * Initial the variableValue both in normal case and array element.
	 * @param varValue
	 */
	public void addVarValue(PSMDVarValue varValue) {
		// Values for a vid that has no VarDefine yet are dropped, so definitions must arrive
		// first.
		String vid = varValue.getVid();
		PSMDVariable var = fVariablesHash.get(vid);
		if (var != null) {
			// A non-empty index marks that element as initialised ("1") and resets the elements
			// below it to "0".
			if (varValue.getIndex() != null && !varValue.getIndex().equals("")) { //$NON-NLS-1$
				// element data status is real;
				var.getInitedIndexes().put(varValue.getIndex(), "1"); //$NON-NLS-1$
				clearChildrenIndex(var, varValue.getIndex());
			}
			var.setVarValue(varValue);
		}
	}

	/**
	 * @param varValue
	 * @param parentIndex
	 */
	private void clearChildrenIndex(PSMDVariable varValue, String parentIndex) {
		// Every key that starts with parentIndex and a comma is set to "0". For parent "2", "2,1"
		// becomes "0" while "2" and "20" keep their marks.
		if (varValue.getInitedIndexes() != null) {
			for (Object o : varValue.getInitedIndexes().keySet()) {
				if (o instanceof String) {
					String idx = (String) o;
					if (idx.startsWith(parentIndex + ",") && !idx.equals(parentIndex)) { //$NON-NLS-1$
						varValue.getInitedIndexes().put(idx, "0"); //$NON-NLS-1$
					}
				}
			}
		}
	}

	/**
	 * Visibility for an unknown vid is ignored.
	 */
	public void addVarVisibility(PSMDVarVisibility varVis) {
		String vid = varVis.getVid();
		PSMDVariable var = fVariablesHash.get(vid);
		if (var != null)
			var.setVarVisibility(varVis);
	}

	/**
	 * Initial the actual-size in array level both in normal case and array element.
	 * @param varCard
	 */
	public void addVarCardinality(PSMDVarCardinality varCard) {
		// Only a cardinality without an index (null or "") sets the actual size. An indexed one is
		// only logged, and an unknown vid is ignored.
		String vid = varCard.getVid();
		int actualSize = varCard.getSize();
		String index = varCard.getIndex();
		PSMDVariable var = fVariablesHash.get(vid);
		if (var != null && (index == null || index.equals(""))) { //$NON-NLS-1$
			var.setActualSize(actualSize);
		} else if (var != null && index != null) {
			SPDUtils.logText("Not support for nest array in this release."); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the internal vector itself, so changes made by callers change this frame.
	 */
	public Vector<PSMDVariable> getVariables() {
		return fVariablesOrdered; 
	}
	public Vector<PSMDDiagnosticVariable> getDiagnosticVariables() {
		return fDiagnosticVariables;
	}
	
	public void setDiagnosticVariables(Vector<PSMDDiagnosticVariable> diagnosticVariables) {
		this.fDiagnosticVariables = diagnosticVariables;
	}

	/**
	 * A null AtLine is ignored. Otherwise the line and the diagnostic variables are both replaced.
	 */
	public void addAtLineInfo(PSMDAtLine atLine) {
		if(atLine!=null){
			this.fLine = atLine.getLine();
			this.setDiagnosticVariables(atLine.getDiagnosticVariables());
		}
	}
	

	/**
	 * Check the PSMD level of a debug server is at least 3.
	 * @return
	 */
	public boolean isPSMDLevel3() { 
		// Requires setPSMDLevel to have been called with a non-empty level. Only the first
		// character is compared: "3.1" passes, "2.9" fails.
		char u;
		u = fPSMDLevel.charAt(0);		// 0th char
		return u>='3';
	}
	
	/**
	 * Compares the first and third characters of the level, so it needs at least three of them.
	 * "3.5" gives true, "3.4" gives false.
	 */
	public boolean isAbovePSMDLevel34() {
		char u,v;
		u = fPSMDLevel.charAt(0); 
		v = fPSMDLevel.charAt(2);	
		return u>'3' || (u=='3'&& v>'4');
	}

	/**
	 * Request the full data of row and array variables whose fLastElemIndex is 0,
	 * then clear their fLastElemIndex.
	 * @param fClientSessionMgr
	 * @param conID
	 * @param rid
	 * @param frame
	 */
	public void requestFullRowArray(ClientSessionManager fClientSessionMgr, String conID, String rid, String frame) {
		for(int i = 0; i < this.fVariablesOrdered.size(); i++) {
			PSMDVariable var = fVariablesOrdered.get(i);
			// 30: row type
			if(var.getType() == SPDDebugConstants.PD_VTYPE_ROW) {
				if( var.getLastElemIndex() == 0) {
					SPDVariable.requestFullRow( var, fClientSessionMgr, conID, rid, frame);
					var.clearLastElemIndex();
				}
			}
			// 31: array type
			else if( var.getType() == SPDDebugConstants.PD_VTYPE_ARRAY) {
				if( var.getLastElemIndex() == 0) {
					SPDVariable.requestFullArray( var, fClientSessionMgr, conID, rid, frame);
					var.clearLastElemIndex();
				}
			}
		}
	}
	
	

}
